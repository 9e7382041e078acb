/*
 * Shows one tab of saved measurements as a list loaded through the host activity's DAO: index 0
 * holds all rows and index 1 only favourites, both newest first. The host must implement
 * MeasureStoreProvider. onAttach reads it, and every load, delete, favourite toggle and map draw
 * uses it. The list is built in onViewCreated and reloaded when an observed object calls update,
 * with the current search text applied again. Row actions write to the database, edit the local
 * lists, then ask the host to refresh all tabs so they stay in step.
 */
package com.map.measure.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.map.measure.Adapters.MeasureStoreFilterAdapter;
import com.map.measure.Providers.MeasureStoreProvider;
import com.map.measure.R;
import com.map.measure.Utils.Utilitys;
import com.map.measure.model.MeasureStore;
import com.map.measure.model.MeasureStoreDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MeasureStoreFragment extends Fragment implements Observer {

    /**
     * Bundle key for the tab index: 0 selects all measurements, 1 favourites, and any other value
     * loads no rows.
     */
    public static final String ARG_DATA = "ARG_DATA";
    private Context context;
    private ListView listView;
    private View emptyView;
    private Button clearBtn;
    private MeasureStoreFilterAdapter adapter;
    private List<MeasureStore> dataList = new ArrayList<>();
    private int fragmentIndex = 0;

    private MeasureStoreProvider callback;
    /**
     * Last query from updateSearchQuery, kept so a reload can apply it again; empty means no
     * filter.
     */
    private String searchKey = "";

    /**
     * Before onViewCreated the adapter is null and the change is ignored, since the first load
     * happens there anyway.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (adapter != null) notifyDataChanged();
    }

    /**
     * The query is stored even when there is no adapter yet, so later reloads in notifyDataChanged
     * keep filtering by it.
     */
    public void updateSearchQuery(String query) {
        this.searchKey = query;
        if (adapter != null) adapter.getFilter().filter(query);
    }

    /**
     * During a search the filter runs again after the reload, so the visible rows still match the
     * query instead of showing every reloaded row.
     */
    private void notifyDataChanged() {
        updateDataList();
        if (TextUtils.isEmpty(searchKey)) adapter.notifyDataSetChanged();
        else adapter.getFilter().filter(searchKey);
    }

    /**
     * Runs before onViewCreated, so callback and fragmentIndex are set before the first query uses
     * them.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        Bundle bundle = getArguments();
        // If the activity is not a MeasureStoreProvider, the cast exception is swallowed and
        // callback stays null.
        try {
            callback = (MeasureStoreProvider) getActivity();
        } catch (Exception e) {

        }

        // Missing arguments keep the default index 0, the all-measurements tab.
        if (bundle != null) fragmentIndex = bundle.getInt(ARG_DATA, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measure_store, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean isFavoriteTab = fragmentIndex == 1;
        // Rows must be loaded before the adapter is built over dataList.
        updateDataList();

        adapter = new MeasureStoreFilterAdapter(context, dataList, isFavoriteTab);
        listView = view.findViewById(R.id.measurement_store_list_view);
        emptyView = view.findViewById(R.id.empty_text);
        // The ListView shows the empty view whenever the adapter has no rows, such as an empty
        // favourites tab or a search with no match.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item is taken from the adapter, so during a search the position counts
                // filtered rows.
                final MeasureStore item = adapter.getItem(position);
                // The action is chosen by the id of the view handed to the listener; any id other
                // than the three buttons draws the measurement on the map.
                switch (v.getId()) {
                    case R.id.delete_btn:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.ic_action_delete);
                        builder.setTitle(R.string.delete_2);
                        builder.setMessage(getString(R.string.delete_measure_msg, item.getName()));
                        builder.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is deleted from the database first and then from the
                                // in-memory lists (all rows and, during a search, the filtered
                                // rows shown), so it disappears without a new query.
                                callback.getStoreDao().delete(item);
                                dataList.remove(item);
                                adapter.getList().remove(item);
                                Utilitys.showToast(context, getString(R.string.delete_item, item.getName()), true);
                                adapter.notifyDataSetChanged();
                                // The other tabs reload so the deleted row goes there as well.
                                callback.updateFragments();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                        break;
                    case R.id.favorite_btn:
                        item.setFavorite(!item.getFavorite());
                        // Rows in the favourites tab were loaded with Favorite equal to 1, so the
                        // toggle clears the flag and the row is removed from both lists right
                        // away.
                        if (fragmentIndex == 1) {
                            dataList.remove(item);
                            adapter.getList().remove(item);
                            Utilitys.showToast(context, getString(R.string.remove_favorite_item, item.getName()), true);
                        }
                        callback.getStoreDao().update(item);
                        adapter.notifyDataSetChanged();
                        // Refreshes the sibling tabs; for example, a row starred in the all tab
                        // then appears in the favourites tab.
                        callback.updateFragments();
                        break;
                    case R.id.share_btn:
                        Utilitys.shareMapMarks(item.getCoordinateArray(), context);
                        break;
                    default:
                        callback.drawMeasureOnMap(item.getCoordinateArray());
                        break;
                }
            }
        });
    }

    /**
     * Queries by tab index, newest TimeRecord first; an index other than 0 or 1 leaves the list
     * empty. Needs callback to be set.
     */
    private void updateDataList() {
        List<MeasureStore> measurementList = new ArrayList<>();

        if (fragmentIndex == 0) {
            measurementList = callback.getStoreDao().queryBuilder().orderDesc(MeasureStoreDao.Properties.TimeRecord).build().list();
        } else if (fragmentIndex == 1) {
            measurementList = callback.getStoreDao().queryBuilder().where(MeasureStoreDao.Properties.Favorite.eq(1)).orderDesc(MeasureStoreDao.Properties.TimeRecord).build().list();
        }
        // Clearing and refilling keeps the same list object that was handed to the adapter, so
        // that reference now holds the new rows.
        dataList.clear();
        dataList.addAll(measurementList);
    }
}
