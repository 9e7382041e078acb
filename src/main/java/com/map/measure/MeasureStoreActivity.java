/*
 * Screen that lists saved measures in two tabs and returns a chosen measure's coordinates to
 * whoever started it. Each tab is a MeasureStoreFragment, told by its ARG_DATA argument (0 or 1)
 * which list it is. On creation it first moves measure files into the database, using the DAO from
 * the application's session, and only then builds the pager, the tabs and their custom views. The
 * search box passes each trimmed query to the fragment on the current page, and switching tabs
 * resets that query. Fragments reach the activity through the MeasureStoreProvider methods, and
 * updateFragments notifies every fragment that the adapter has handed out.
 */
package com.map.measure;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.map.measure.Fragments.MeasureStoreFragment;
import com.map.measure.Providers.MeasureStoreProvider;
import com.map.measure.Providers.MeasureType;
import com.map.measure.Utils.Utilitys;
import com.map.measure.model.MeasureStore;
import com.map.measure.model.MeasureStoreDao;
import com.map.measure.model.MySharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MeasureStoreActivity extends BaseActivity implements MeasureStoreProvider {

    private final String TAG = getClass().toString();
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private MenuItem searchItem;
    private SearchView searchView;
    private MeasureStoreDao measureStoreDao;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_store);
        // context and measureStoreDao must be set before getOldData, which reads the migration
        // flag through context and inserts through the DAO.
        context = this;
        measureStoreDao = ((MyApplication) getApplication()).getDaoSession().getMeasureStoreDao();
        // The migration runs synchronously on the main thread, before any view is set up.
        getOldData();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed just above; this
        // shows the Up arrow that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.measure_store_menu, menu);
        initSearchActionbar(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                backMainActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initSearchActionbar(Menu menu) {
        /* search init */
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.search_hint));
        if (null != searchView) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
        }
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                ((MeasureStoreFragment) viewPagerAdapter.getItem(viewPager.getCurrentItem())).updateSearchQuery(newText.trim());
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                log.e(TAG, "onQueryTextSubmit: " + query);
                // Returning false leaves submission to SearchView's default handling, which uses
                // the searchable info set above.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
    }

    private void setupTabIcons() {
        // Each tab gets its own inflated custom_tab view. getTabAt(0) and getTabAt(1) exist only
        // because setupWithViewPager already created one tab per adapter page, in addFrag order.
        View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabText = tabView.findViewById(R.id.text);
        ImageView tabImageView = tabView.findViewById(R.id.icon_img);
        tabText.setText(R.string.tab_name_0);
        tabImageView.setImageResource(R.drawable.ic_action_load_white);
        tabLayout.getTabAt(0).setCustomView(tabView);

        tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabText = tabView.findViewById(R.id.text);
        tabImageView = tabView.findViewById(R.id.icon_img);
        tabText.setText(R.string.tab_name_1);
        tabImageView.setImageResource(R.drawable.ic_favorite_white);
        tabLayout.getTabAt(1).setCustomView(tabView);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // searchView and searchItem are assigned only once the options menu is created.
                // Any exception here, including one from those fields still being null, is
                // swallowed so the tab switch still completes.
                try {
                    log.e("changed tab");
                    ((MeasureStoreFragment) viewPagerAdapter.getItem(viewPager.getCurrentItem())).updateSearchQuery("");
                    searchView.clearFocus();
                    searchItem.collapseActionView();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        MeasureStoreFragment noFavoriteFragment = new MeasureStoreFragment();
        Bundle arg1 = new Bundle();
        // The first page gets ARG_DATA 0 and the second gets 1; the fragments are built here once
        // and reused by the adapter for their positions.
        arg1.putInt(MeasureStoreFragment.ARG_DATA, 0);
        noFavoriteFragment.setArguments(arg1);
        MeasureStoreFragment favoriteFragment = new MeasureStoreFragment();
        Bundle arg2 = new Bundle();
        arg2.putInt(MeasureStoreFragment.ARG_DATA, 1);
        favoriteFragment.setArguments(arg2);
        // The order of addFrag fixes page positions 0 and 1, and both the titles and
        // setupTabIcons' tab indices rely on it.
        viewPagerAdapter.addFrag(noFavoriteFragment, getString(R.string.tab_name_0));
        viewPagerAdapter.addFrag(favoriteFragment, getString(R.string.tab_name_1));
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void updateFragments() {
        viewPagerAdapter.updateFragments();
    }

    @Override
    public void drawMeasureOnMap(ArrayList<String> listCoordinatesLoad) {
        Intent returnIntent = new Intent();
        // The coordinates travel under LIST_COORDINATES with RESULT_OK, and finish hands them back
        // to the activity that started this one for a result.
        returnIntent.putStringArrayListExtra(LIST_COORDINATES, listCoordinatesLoad);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public MeasureStoreDao getStoreDao() {
        return measureStoreDao;
    }

    /**
     * java.util.Observable ignores notifyObservers unless its changed flag is set, so the flag is
     * set first on every call; the base call clears it again after notifying.
     */
    public class FragmentObserver extends Observable {
        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        /**
         * Holds only the fragments that have passed through getItem; updateFragments reaches no
         * others.
         */
        private Observable observers = new FragmentObserver();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Observable.addObserver skips an observer that is already registered, so calling
            // getItem repeatedly never makes a fragment receive duplicate updates.
            Fragment f = mFragmentList.get(position);
            if (f instanceof Observer) {
                observers.addObserver((Observer) f);
            }
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        public void updateFragments() {
            observers.notifyObservers();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    // Moves measures saved as files by older versions into the database, once.
    private void getOldData() {
        // The flag is set at the end unless a file fails, so a migration that stops partway is
        // tried again next time; files already moved are deleted by then.
        if (MySharedPreferences.getInstance(context).getHadOldData()) {
            return;
        }
        // getDir creates the private "traces" directory if needed. listFiles returns null when the
        // listing fails, and then the method skips straight to setting the flag.
        File[] filesFolder = getDir("traces", Context.MODE_PRIVATE).listFiles();
        if (filesFolder != null) {
            try {
                File[] filesStorage;
                boolean available = true;
                // Files from external app storage are added only when storage is mounted and both
                // the directory and its listing are non-null; otherwise only the private files are
                // migrated.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) available = false;
                if (available && getExternalFilesDir(null) != null && getExternalFilesDir(null).listFiles() != null) {
                    filesStorage = getExternalFilesDir(null).listFiles();
                    // The merged array holds the private files first, followed by the external
                    // ones.
                    File[] files = new File[filesFolder.length + filesStorage.length];
                    System.arraycopy(filesFolder, 0, files, 0, filesFolder.length);
                    System.arraycopy(filesStorage, 0, files, filesFolder.length, filesStorage.length);
                    filesFolder = files;
                }

                if (filesFolder.length > 0) {
                    List<File> fileLst = new ArrayList<>(Arrays.asList(filesFolder));
                    // Sorting by descending lastModified inserts the newest file first; for
                    // example, files modified at 200 and 100 are inserted in the order 200, then
                    // 100.
                    Collections.sort(fileLst, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            return Long.compare(f2.lastModified(), f1.lastModified());
                        }
                    });
                    String fileName;
                    for (int i = 0; i < fileLst.size(); i++) {
                        File file = fileLst.get(i);
                        fileName = file.getName();
                        if (fileName.startsWith("MapsMeasure_")) {
                            try {
                                // "MapsMeasure_1400000000000.txt" becomes "1400000000000", which
                                // is read as epoch milliseconds and shown as a locale string. If
                                // parsing fails, the digits-part substring is kept as the name, and
                                // a name without "." is kept whole.
                                fileName = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
                                Date dateName = new Date(Long.parseLong(fileName));
                                fileName = dateName.toLocaleString();
                            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                            }
                        } else{
                            // A name without "." is kept whole.
                            if (fileName.contains(".")) fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        }

                        // Each file becomes one DISTANCE measure, dated with the file's
                        // modification time, with its coordinates read from the file and converted
                        // to strings.
                        MeasureStore tempMeasureStore = new MeasureStore(fileName, Utilitys.convertListCoordinatesToListString(Util.loadCoordinatesFromFile(Uri.fromFile(file), this)), new Date(file.lastModified()), "", false, MeasureType.DISTANCE);
                        measureStoreDao.insert(tempMeasureStore);
                        // Deleting right after the insert means a retried migration does not
                        // insert that file again.
                        file.delete();
                    }
                }
            } catch (Exception e) {
                // Returning here skips setting the flag, so the next onCreate retries with
                // whatever files remain.
                return;
            }
        }
        // Also reached when the listing was null or empty, which marks the migration done without
        // inserting anything.
        MySharedPreferences.getInstance(context).putHadOldData(true);
    }
}
