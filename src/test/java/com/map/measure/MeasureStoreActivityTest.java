/*
 * Robolectric tests for the saved-measures screen, run against the real DAO from the application's
 * session. Each test inserts rows, starts the activity, and reads or clicks rows in the list views
 * of the tab fragments. The helpers share the dao set in setUp and the activity set by start.
 * list, click and answer settle the loopers so that filter results, dialogs and database changes
 * are applied before any assertion. Tab 0 shows every row and tab 1 only favourites; each tab is
 * found by its fragment's ARG_DATA argument.
 */
package com.map.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.map.measure.Providers.MeasureType;
import com.map.measure.Utils.Utilitys;
import com.map.measure.model.MeasureStore;
import com.map.measure.model.MeasureStoreDao;
import com.map.measure.model.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasureStoreActivityTest {

    /**
     * Rows inserted through this DAO before start() are the ones the activity loads.
     */
    private MeasureStoreDao dao;
    private MeasureStoreActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
        dao = ((MyApplication) RuntimeEnvironment.getApplication()).getDaoSession().getMeasureStoreDao();
    }

    private MeasureStore insert(String name, long time, boolean favorite, String... points) {
        // The points are "lat&lng" strings. They are copied into a new ArrayList so the entity
        // holds a resizable list rather than the fixed-size view from Arrays.asList. The time, in
        // epoch milliseconds, decides row order in the tabs.
        MeasureStore m = new MeasureStore(name, new ArrayList<>(Arrays.asList(points)), new Date(time), "", favorite, MeasureType.DISTANCE);
        dao.insert(m);
        return m;
    }

    private void start() {
        // setup() drives the activity through create, start and resume; settle() then lets the
        // initial load reach the lists.
        activity = Robolectric.buildActivity(MeasureStoreActivity.class).setup().get();
        settle();
    }

    /** Runs the list filter's worker thread and the main looper. */
    private static void settle() {
        // Worker loopers are idled first so any result they post lands on the main queue, which
        // the following line then drains; the reverse order could leave a posted result
        // undelivered.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list(int tab) {
        // Settling first makes sure a pending filter or delete has updated the adapter before the
        // view is searched.
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("ARG_DATA") == tab) {
                ListView list = f.getView().findViewById(R.id.measurement_store_list_view);
                // A ListView creates child rows only after measure and layout. 480x2000 is tall
                // enough for every row these tests insert, so getChildCount equals the adapter's
                // row count.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
                return list;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Reads row labels in display order; because only laid-out children are read, it depends on
     * all rows fitting into the 2000-pixel height.
     */
    private List<String> names(int tab) {
        ListView list = list(tab);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    /**
     * row is the child position in display order, so row 0 is the newest row that passes the
     * current filter.
     */
    private void click(int tab, int row, int button) {
        list(tab).getChildAt(row).findViewById(button).performClick();
        settle();
    }

    /**
     * button is one of the AlertDialog.BUTTON_* constants of the most recent dialog.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    private SearchView search() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    /** Tab 0 lists every measure newest first; tab 1 only the favourites. */
    @Test
    public void tabsListAllNewestFirstAndFavourites() {
        // Insertion order differs from time order, so the expected Newest (3000), Middle (2000),
        // Old (1000) proves the list is sorted by time. Only Old and Middle are favourites.
        insert("Old", 1000, true);
        insert("Newest", 3000, false);
        insert("Middle", 2000, true);
        start();

        assertEquals(Arrays.asList("Newest", "Middle", "Old"), names(0));
        assertEquals(Arrays.asList("Middle", "Old"), names(1));
    }

    /** Search by name: case-insensitive contains on the current tab; an empty query restores all; a row without a name shows its date. */
    @Test
    public void searchFiltersCurrentTabByName() {
        insert("Garden fence", 3000, true);
        insert("Road", 2000, true);
        insert("old GARAGE", 1000, false);
        // A null name makes the row show Utilitys.formatDate of its time instead.
        insert(null, 500, false);
        start();
        SearchView search = search();

        // "gar" matches "Garden fence" and "old GARAGE" regardless of case; "Road" and the unnamed
        // row drop out.
        search.setQuery("gar", false);
        assertEquals(Arrays.asList("Garden fence", "old GARAGE"), names(0));
        search.setQuery("", false);
        assertEquals(Arrays.asList("Garden fence", "Road", "old GARAGE", Utilitys.formatDate(new Date(500))), names(0));

        // The query now filters tab 1. "Road" is a favourite, so it is the only match there.
        activity.getViewPager().setCurrentItem(1);
        search.setQuery("ROA", false);
        assertEquals(Arrays.asList("Road"), names(1));
    }

    /** Delete asks first; "no" keeps the measure, "yes" removes it from the database and both tabs. */
    @Test
    public void deleteAsksForConfirmation() {
        MeasureStore keep = insert("Keep", 2000, false);
        MeasureStore gone = insert("Gone", 3000, true);
        start();

        // Row 0 is "Gone", because its time of 3000 is later than Keep's 2000.
        click(0, 0, R.id.delete_btn);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, dao.count());
        assertEquals(Arrays.asList("Gone", "Keep"), names(0));

        click(0, 0, R.id.delete_btn);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Gone was the only favourite, so after "yes" it disappears from the database, from tab 0
        // and from tab 1, which is left empty.
        assertEquals(null, dao.load(gone.getId()));
        assertEquals(keep.getId(), dao.loadAll().get(0).getId());
        assertEquals(Arrays.asList("Keep"), names(0));
        assertTrue(names(1).isEmpty());
        assertEquals("Deleted Gone", ShadowToast.getTextOfLatestToast());
    }

    /** Delete during a search: the deleted row leaves the filtered rows shown, and stays gone once the search is cleared. */
    @Test
    public void deleteDuringSearchLeavesShownRows() {
        insert("Garden", 3000, false);
        insert("Garage", 2000, false);
        insert("Road", 1000, false);
        start();

        search().setQuery("gar", false);
        // With "gar" active, row 0 is Garden (3000). Deleting it leaves only Garage matching, and
        // clearing the query must not bring Garden back.
        click(0, 0, R.id.delete_btn);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Garage"), names(0));
        search().setQuery("", false);
        assertEquals(Arrays.asList("Garage", "Road"), names(0));
    }

    /** The heart toggles the favourite in the database and the other tab follows. */
    @Test
    public void favouriteToggleUpdatesBothTabs() {
        MeasureStore m = insert("Field", 1000, false);
        start();

        // The toggle from tab 0 sets the stored flag, and tab 1 then lists the row; the next
        // toggle, from tab 1, reverses both.
        click(0, 0, R.id.favorite_btn);
        assertTrue(dao.load(m.getId()).getFavorite());
        assertEquals(Arrays.asList("Field"), names(1));

        click(1, 0, R.id.favorite_btn);
        assertFalse(dao.load(m.getId()).getFavorite());
        assertTrue(names(1).isEmpty());
        assertEquals(Arrays.asList("Field"), names(0));
    }

    /** Share sends the measure's points as "lat,lng" lines through a chooser. */
    @Test
    public void shareSendsCoordinatesAsText() {
        // The shared text swaps each "&" for a comma and ends every point with a newline. The
        // numbers are kept as stored, e.g. "4.0", not reformatted.
        insert("Walk", 1000, false, "1.5&2.5", "-3.25&4.0");
        start();

        click(0, 0, R.id.share_btn);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("1.5,2.5\n-3.25,4.0\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A tap on a row hands its coordinates back as the result and finishes. */
    @Test
    public void tapOnRowReturnsCoordinates() {
        insert("Walk", 1000, false, "1.5&2.5", "3.5&4.5");
        start();

        ListView list = list(0);
        // Position 0 with the adapter's id for that row. The result extra must carry the stored
        // "lat&lng" strings unchanged.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("1.5&2.5", "3.5&4.5"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(BaseActivity.LIST_COORDINATES));
        assertTrue(activity.isFinishing());
    }

    /** Up button finishes the screen. */
    @Test
    public void upButtonFinishes() {
        start();
        // android.R.id.home is the id the toolbar's Up button dispatches.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** Old trace files move into the database once, as distance measures, and are deleted; a name without an extension is kept whole. */
    @Test
    public void oldTraceFilesMoveIntoDatabaseOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = app.getDir("traces", Context.MODE_PRIVATE);
        // Three name shapes, each with its own last-modified time: a prefix followed by a
        // millisecond count (5000), a name with ".txt" (9000), and a bare name (7000).
        File dated = write(new File(dir, "MapsMeasure_1400000000000.txt"), "1.0,2.0\n3.0,4.0\n", 5000);
        File named = write(new File(dir, "Park.txt"), "5.5,-6.5\n", 9000);
        File bare = write(new File(dir, "Walk"), "7.0,8.0\n", 7000);
        start();

        assertFalse(dated.exists());
        assertFalse(named.exists());
        assertFalse(bare.exists());
        // Sorted by TimeRecord descending, the rows come out as Park (9000), Walk (7000), then the
        // dated file (5000). This shows the record time comes from the file's last-modified time,
        // as asserted for Park.
        List<MeasureStore> rows = dao.queryBuilder().orderDesc(MeasureStoreDao.Properties.TimeRecord).list();
        assertEquals(3, rows.size());
        assertEquals("Park", rows.get(0).getName());
        assertEquals(Arrays.asList("5.5&-6.5"), rows.get(0).getCoordinateArray());
        assertEquals(new Date(9000), rows.get(0).getTimeRecord());
        assertEquals("Walk", rows.get(1).getName());
        // The dated file's name becomes the locale string of the millisecond count in its file
        // name, and its "x,y" lines become "x&y" points.
        assertEquals(new Date(1400000000000L).toLocaleString(), rows.get(2).getName());
        assertEquals(Arrays.asList("1.0&2.0", "3.0&4.0"), rows.get(2).getCoordinateArray());
        assertEquals(MeasureType.DISTANCE, rows.get(2).getMeasureType());
        assertTrue(MySharedPreferences.getInstance(app).getHadOldData());

        // This file is written after the had-old-data flag was set; the second start leaves it on
        // disk and adds no row, so the import does not run again.
        File later = write(new File(dir, "Later.txt"), "1.0,1.0\n", 1000);
        start();
        assertTrue(later.exists());
        assertEquals(3, dao.count());
    }

    private static File write(File file, String text, long modified) throws Exception {
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        // The assertion ensures the timestamp was actually applied, since row order and TimeRecord
        // depend on it.
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
