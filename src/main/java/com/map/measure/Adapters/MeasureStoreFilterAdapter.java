/*
 * Shows saved measurements in a searchable list, keeping the full list in dataList and the rows on
 * screen in dataListFilter, which starts as the same list. The filter builds a name-matched subset
 * on a worker thread, and publishResults swaps it in. After that, count, getItem, getItemId and
 * every row position refer to the filtered list. Share, delete and favourite taps are replayed as
 * item clicks on the parent AbsListView with the button's id, leaving the action to the list's
 * item-click listener.
 */
package com.map.measure.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.map.measure.R;
import com.map.measure.Utils.Utilitys;
import com.map.measure.model.MeasureStore;

import java.util.ArrayList;
import java.util.List;

public class MeasureStoreFilterAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<MeasureStore> dataList;
    private List<MeasureStore> dataListFilter;
    /**
     * When true, rows hide the delete button.
     */
    private boolean isFavoriteTab = false;


    public MeasureStoreFilterAdapter(Context context, List<MeasureStore> dataList, boolean isFavoriteTab) {
        this.context = context;
        this.dataList = dataList;
        this.dataListFilter = dataList;
        this.isFavoriteTab = isFavoriteTab;
    }

    /**
     * Returns the list on screen, so a position from an item click indexes into it rather than
     * into the unfiltered list.
     */
    public List<MeasureStore> getList() {
        return dataListFilter;
    }

    @Override
    public int getCount() {
        return dataListFilter.size();
    }

    @Override
    public MeasureStore getItem(int position) {
        return dataListFilter.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the stored records' own ids, so they stay tied to a record when filtering shifts
        // positions.
        return dataListFilter.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.view_measurement_store, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        // Backgrounds alternate by position parity: 0, 2 and 4 get save_bg_1, while 1, 3 and 5 get
        // save_bg_2. The background is set on each bind because a recycled view keeps its old one.
        convertView.setBackground(ContextCompat.getDrawable(context, (position % 2 == 0) ? R.drawable.save_bg_1 : R.drawable.save_bg_2));
        MeasureStore data = dataListFilter.get(position);
        // An empty or null name falls back to the record's formatted date, so an unnamed row
        // repeats the date shown beside it.
        holder.name.setText(!TextUtils.isEmpty(data.getName()) ? data.getName() : Utilitys.formatDate(data.getTimeRecord()));
        holder.date.setText(Utilitys.formatDate(data.getTimeRecord()));
        holder.time.setText(Utilitys.formatTime(data.getTimeRecord()));
        // Positions are re-tagged on each bind because recycled buttons keep the previous row's
        // tag, which the listener reads at click time.
        holder.shareBtn.setTag(position);
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsListView) parent).performItemClick(v, (int) v.getTag(), v.getId());
            }
        });
        holder.deleteBtn.setTag(position);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsListView) parent).performItemClick(v, (int) v.getTag(), v.getId());
            }
        });
        // Delete visibility and the favourite icon are set both ways on every bind, so a recycled
        // row never keeps another record's state.
        holder.deleteBtn.setVisibility(this.isFavoriteTab ? View.GONE : View.VISIBLE);

        holder.favoriteBtn.setTag(position);
        holder.favoriteBtn.setImageResource(data.getFavorite() ? R.drawable.ic_favorite_red : R.drawable.ic_favorite_grey);
        holder.favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsListView) parent).performItemClick(v, (int) v.getTag(), v.getId());
            }
        });

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                // A null or empty query restores the full list. Otherwise names are matched as
                // substrings after upper-casing both sides, and records with a null name are
                // dropped. For example, the query "park" keeps "Big Park 2" because "BIG PARK 2"
                // contains "PARK".
                if (charSequence != null && charSequence.length() != 0) {
                    List<MeasureStore> filterList = new ArrayList<MeasureStore>();
                    String filterString = charSequence.toString().toUpperCase();
                    for (MeasureStore o : dataList) {
                        if (o.getName() != null && o.getName().toUpperCase().contains(filterString)) {
                            filterList.add(o);
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    results.count = dataList.size();
                    results.values = dataList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list with the filter result; for an empty query this is
                // dataList itself, so both fields point to the same list again.
                dataListFilter = (List<MeasureStore>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder {
        private ImageView deleteBtn;
        private ImageView shareBtn;
        private ImageView favoriteBtn;

        private TextView name;
        private TextView date;
        private TextView time;

        public ViewHolder(View view) {
            deleteBtn = view.findViewById(R.id.delete_btn);
            shareBtn = view.findViewById(R.id.share_btn);
            favoriteBtn = view.findViewById(R.id.favorite_btn);

            name = view.findViewById(R.id.text);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
        }
    }
}
