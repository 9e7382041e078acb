/*
 * Exercises MainActivity through its own entry points: touch events on the map fragment's view,
 * menu items, buttons in the options dialog and activity results, then reads the map's polylines,
 * polygons and markers, the total text, dialogs, toasts and stored rows. Helpers chain these
 * steps, for example coordinateEditor opens an options button, fills the import field and presses
 * OK, and each helper idles the main looper so posted work has run before the checks. A to D mark
 * a 0.001° square at the equator, about 111 m a side, and FAR lies 0.1° east of A; the unit tests
 * pin the exact strings each unit setting gives for them.
 */
package com.map.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;
import com.map.measure.Providers.MeasureType;
import com.map.measure.Utils.Utilitys;
import com.map.measure.model.MeasureStore;
import com.map.measure.model.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The map screen: tapping points, area mode, the units dialog, the options dialog, search and the
 * coordinate list, and the units in which the total reads.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * At the equator 0.001° of longitude is about 111.2 m, the "111.20 m" read in metric below.
     */
    private static final LatLng A = new LatLng(0, 0);
    private static final LatLng B = new LatLng(0, 0.001);
    private static final LatLng C = new LatLng(0.001, 0.001);
    private static final LatLng D = new LatLng(0.001, 0);
    /**
     * A to FAR is 100 times A to B, about 11.12 km, so it reaches the larger units.
     */
    private static final LatLng FAR = new LatLng(0, 0.1);

    private MySharedPreferences prefs;
    private MainActivity activity;

    /** Answers GeocoderTask's name look-up, which Robolectric's ShadowGeocoder does not cover. */
    @Implements(Geocoder.class)
    public static class ShadowNameGeocoder {
        /**
         * Static so a test can set it before the look-up runs; the empty default is the
         * nothing-found case.
         */
        static List<Address> results = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return results;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
        prefs = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GoogleMap map() {
        return activity.getMap();
    }

    /**
     * Fails unless there is exactly one polyline, so distance tests also check that no extra line
     * was drawn.
     */
    private List<LatLng> line() {
        assertEquals(1, map().getPolylines().size());
        return map().getPolylines().get(0).getPoints();
    }

    private String total() {
        return ((TextView) activity.findViewById(R.id.total_text)).getText().toString();
    }

    private void add(LatLng... points) {
        for (int i = 0; i < points.length; i++) activity.addPoint(points[i], true, i == points.length - 1);
    }

    private void tap(View view, float x, float y) {
        // A DOWN then an UP 10 ms later at the same spot is read as a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private LatLng tapMap(float x, float y) {
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The expected LatLng is taken from the projection before tapping, so it matches the point
        // the map should add for that pixel.
        LatLng expected = map().getProjection().fromScreenLocation(new Point((int) x, (int) y));
        tap(view, x, y);
        return expected;
    }

    private void menu(int id) {
        // Calls the handler directly with a RoboMenuItem, so the item need not be shown on the
        // toolbar.
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    private Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private void options(int button) {
        menu(R.id.action_options);
        latest().findViewById(button).performClick();
        idle();
    }

    /**
     * which is an AlertDialog button constant such as BUTTON_POSITIVE; getButton only finds a
     * button once the dialog is shown.
     */
    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /**
     * Returns the editor dialog so a test can check that it stayed open after a rejected entry.
     */
    private Dialog coordinateEditor(int button, String text) {
        options(button);
        Dialog dialog = latest();
        ((EditText) dialog.findViewById(R.id.import_view)).setText(text);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        return dialog;
    }

    /**
     * Uses the activity's own formatter so expected strings match digit for digit.
     */
    private static String two(double value) {
        return BaseActivity.formatter_two_dec.format(value);
    }

    /** A tap adds a marked point, the line and the total in the chosen unit. */
    @Test
    public void tapOnMapAddsPointLineAndTotal() {
        // Feet is stored before start so the total reads in ft.
        prefs.putMeasureUnit(RuntimeEnvironment.getApplication().getString(R.string.unit_foot));
        start();
        LatLng first = tapMap(100, 100);
        LatLng second = tapMap(200, 150);

        assertEquals(Arrays.asList(first, second), line());
        List<LatLng> marked = new ArrayList<>();
        // Point markers are picked by their titles "1" and "2"; any other marker is left out.
        for (Marker marker : map().getMarkers()) if (marker.getTitle().equals("1") || marker.getTitle().equals("2")) marked.add(marker.getPosition());
        assertEquals(Arrays.asList(first, second), marked);
        assertEquals(two(SphericalUtil.computeDistanceBetween(first, second) / 0.3048) + " ft", total());
    }

    /** Area mode draws a polygon; its area is 0 under three points. */
    @Test
    public void areaModeDrawsPolygonAndArea() {
        prefs.putMeasureType(MeasureType.AREA);
        prefs.putMeasureUnit(RuntimeEnvironment.getApplication().getString(R.string.unit_metric));
        start();
        LatLng p1 = tapMap(100, 100);
        LatLng p2 = tapMap(300, 100);
        // Two points enclose nothing, so the area reads 0.00 m².
        assertEquals("0.00 m²", total());
        LatLng p3 = tapMap(300, 300);

        assertTrue(map().getPolylines().isEmpty());
        assertEquals(1, map().getPolygons().size());
        assertEquals(Arrays.asList(p1, p2, p3), map().getPolygons().get(0).getPoints());
        double area = SphericalUtil.computeArea(Arrays.asList(p1, p2, p3));
        // The expected text follows the metric rule: below 1e6 m² it reads in m², otherwise the
        // area is divided by 1e6 and reads in km².
        assertEquals(area < 1e6 ? two(area) + " m²" : two(area / 1e6) + " km²", total());
    }

    /** A tap on the total opens the units dialog with the length in m and the area in m². */
    @Test
    public void tapOnTotalOpensUnitsDialog() {
        prefs.putMeasureType(MeasureType.AREA);
        start();
        // A, B, C is a right triangle with legs of about 111 m, so its area is near 6182 m².
        add(A, B, C);
        activity.findViewById(R.id.total_text).performClick();
        idle();

        Dialog dialog = latest();
        assertTrue(dialog.isShowing());
        double length = SphericalUtil.computeLength(Arrays.asList(A, B, C));
        String lengths = ((TextView) dialog.findViewById(R.id.total_measurement_tv)).getText().toString();
        // The length is cast to float before formatting, so the expected digits follow float
        // rounding like the dialog's; the first line is in metres.
        assertTrue(lengths, lengths.startsWith(two((float) length) + " m\n"));
        String areas = ((TextView) dialog.findViewById(R.id.area)).getText().toString();
        assertTrue(areas, areas.startsWith(two(SphericalUtil.computeArea(Arrays.asList(A, B, C))) + " m²\n"));
    }

    /** Options, add new: an empty trace clears at once; with points "no" keeps them, "yes" clears. */
    @Test
    public void addNewClearsOrAsksFirst() {
        start();
        options(R.id.add_new);
        // With no points add-new clears at once, so no confirm dialog is left showing.
        assertFalse(latest().isShowing());
        assertTrue(line().isEmpty());

        add(A, B);
        options(R.id.add_new);
        // The negative button keeps the trace; the positive one below clears points, markers and
        // total.
        press(latest(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(A, B), line());
        options(R.id.add_new);
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(line().isEmpty());
        assertTrue(map().getMarkers().isEmpty());
        // Reset preferences show the cleared total in feet.
        assertEquals("0.00 ft", total());
    }

    /** Options, save: one named row with the measure type and the "lat&lng" strings. */
    @Test
    public void saveStoresNamedMeasure() {
        prefs.putMeasureType(MeasureType.AREA);
        start();
        add(A, B, C);
        options(R.id.save);
        Dialog prompt = latest();
        ((EditText) prompt.findViewById(R.id.filename)).setText(" Field ");
        // The name is entered with spaces around it and must be stored trimmed as "Field".
        press(prompt, AlertDialog.BUTTON_POSITIVE);

        List<MeasureStore> rows = activity.getMeasureStoreDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("Field", rows.get(0).getName());
        assertEquals(MeasureType.AREA, rows.get(0).getMeasureType());
        // Each point is Double's string form of latitude and longitude joined by "&", so 0 reads
        // "0.0".
        assertEquals(Arrays.asList("0.0&0.0", "0.0&0.001", "0.001&0.001"), rows.get(0).getCoordinateArray());
    }

    /** Options, load: MeasureStoreActivity for 103; the measure handed back replaces the trace. */
    @Test
    public void loadDrawsTheReturnedMeasure() {
        start();
        add(D);
        options(R.id.load);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MeasureStoreActivity.class.getName(), started.intent.getComponent().getClassName());
        // The result below is delivered under this recorded request code, so 103 is what the
        // activity must match.
        assertEquals(103, started.requestCode);

        LatLng far = new LatLng(10, 20);
        // The returned list uses the same "lat&lng" form as saved rows.
        Intent data = new Intent().putStringArrayListExtra(BaseActivity.LIST_COORDINATES, new ArrayList<>(Arrays.asList("10.0&20.0")));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
        // The loaded point replaces D rather than being appended, and the camera is moved to it.
        assertEquals(Collections.singletonList(far), line());
        assertEquals(far, map().getCameraPosition().target);
    }

    /** Options, import: adds to an empty trace; with points "yes" replaces and "no" appends. */
    @Test
    public void importAddsReplacesOrAppends() {
        start();
        // Each line is "lat,lng", and lines are split on newlines.
        coordinateEditor(R.id.inport_coordinates, "1.5,2.5\n3,4");
        assertEquals(Arrays.asList(new LatLng(1.5, 2.5), new LatLng(3, 4)), line());

        coordinateEditor(R.id.inport_coordinates, "5,6");
        // With points already present a second dialog asks; negative appends and positive
        // replaces.
        press(latest(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(new LatLng(1.5, 2.5), new LatLng(3, 4), new LatLng(5, 6)), line());

        coordinateEditor(R.id.inport_coordinates, "7,8");
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList(new LatLng(7, 8)), line());
    }

    /** Options, import rule: one bad line shows the error toast, keeps the dialog and the trace. */
    @Test
    public void importBadLineKeepsDialog() {
        start();
        add(A);
        // The line with a semicolon is rejected, and the good line "1,2" before it is not applied
        // either.
        Dialog dialog = coordinateEditor(R.id.inport_coordinates, "1,2\n3;4");
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.import_file_error_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(A), line());
    }

    /** Options, edit coordinates: prefilled with the trace; OK replaces it. */
    @Test
    public void editCoordinatesReplacesTrace() {
        start();
        add(A, B);
        options(R.id.edit_coordinate);
        Dialog dialog = latest();
        EditText text = dialog.findViewById(R.id.import_view);
        // Each point is written with seven decimals and ends with a newline.
        assertEquals("0.0000000,0.0000000\n0.0000000,0.0010000\n", text.getText().toString());
        text.setText("1,2\n3,4");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(new LatLng(1, 2), new LatLng(3, 4)), line());
    }

    /** Options, share: a chooser over an ACTION_SEND text with the points. */
    @Test
    public void shareSendsTraceAsText() {
        start();
        add(A, B);
        options(R.id.share_btn);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // startsWith leaves room for more text after the points.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("0.0000000,0.0000000\n0.0000000,0.0010000\n"));
    }

    /** Search shows the wait screen, then moves the camera to the marked address; nothing found: toast; the button removes the marker. */
    @Test
    @Config(shadows = ShadowNameGeocoder.class)
    public void searchMarksTheFoundPlace() {
        start();
        List<Runnable> background = new ArrayList<>();
        // Background tasks are queued in this list, so the test chooses when the geocoder look-up
        // runs and can see the wait screen in between.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Address address = new Address(Locale.US);
        address.setLatitude(48.8584);
        address.setLongitude(2.2945);
        address.setAddressLine(0, "Champ de Mars, Paris");
        ShadowNameGeocoder.results = Collections.singletonList(address);
        View button = activity.findViewById(R.id.marker_search_btn);
        View wait = activity.findViewById(R.id.wait_screen);

        menu(R.id.action_search_location);
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, wait.getVisibility());
        // Running the queued task does the look-up; idling then delivers its result on the main
        // thread.
        background.remove(0).run();
        idle();
        assertEquals(View.GONE, wait.getVisibility());
        LatLng place = new LatLng(48.8584, 2.2945);
        assertEquals(place, map().getCameraPosition().target);
        Marker marker = activity.getMarkerSearchLocation();
        assertEquals(place, marker.getPosition());
        assertEquals("Champ de Mars, Paris", marker.getTitle());
        assertEquals(Utilitys.getFormattedLocationInDegree(activity, 48.8584, 2.2945), marker.getSnippet());
        // The info window is opened so the found address and its coordinates show at once.
        assertTrue(marker.isInfoWindowShown());
        assertEquals(View.VISIBLE, button.getVisibility());

        // The marker button removes the search marker and hides itself.
        button.performClick();
        assertEquals(View.GONE, button.getVisibility());
        assertTrue(map().getMarkers().isEmpty());

        ShadowNameGeocoder.results = Collections.emptyList();
        menu(R.id.action_search_location);
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        background.remove(0).run();
        idle();
        assertEquals(activity.getString(R.string.no_location_found), ShadowToast.getTextOfLatestToast());
        // A search with no results leaves the button hidden.
        assertEquals(View.GONE, button.getVisibility());
    }

    /** The coordinate list shows the points; edit/done moves a point, a bad value toasts, delete removes, updateEditDone ends editing. */
    @Test
    public void coordinateListEditsAndDeletesPoints() {
        start();
        add(A, B);
        menu(R.id.action_coordinate_list);
        ListView list = activity.findViewById(R.id.coordinate_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Idling lets the list lay out its rows, which getChildAt needs.
        idle();
        assertEquals(2, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.coordinate_edit_btn).performClick();
        idle();
        EditText name = list.getChildAt(0).findViewById(R.id.name_text);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("0.0000000,0.0000000", name.getText().toString());
        // Text that is not "lat,lng" shows the import error and leaves the point as it was.
        name.setText("oops");
        list.getChildAt(0).findViewById(R.id.coordinate_done_btn).performClick();
        assertEquals(activity.getString(R.string.import_file_error_msg), ShadowToast.getTextOfLatestToast());
        // A space after the comma is accepted.
        name.setText("1.5, 2.5");
        list.getChildAt(0).findViewById(R.id.coordinate_done_btn).performClick();
        idle();
        assertEquals(Arrays.asList(new LatLng(1.5, 2.5), B), line());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.name_text).getVisibility());

        list.getChildAt(1).findViewById(R.id.coordinate_edit_btn).performClick();
        // updateEditDone ends the editing of a row from outside the list.
        activity.updateEditDone();
        idle();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.name_text).getVisibility());

        // A delete while another row is in edit ends that editing, as a tap on the map does.
        list.getChildAt(1).findViewById(R.id.coordinate_edit_btn).performClick();
        // Deleting row 0 moves B up to row 0, which must then show its text and not the edit
        // field.
        list.getChildAt(0).findViewById(R.id.coordinate_delete_btn).performClick();
        idle();
        assertEquals(Collections.singletonList(B), line());
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.name_text).getVisibility());
        // The same menu item hides the list again.
        menu(R.id.action_coordinate_list);
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Rule: the length reads in each of the six unit settings, with the km and mile thresholds. */
    @Test
    public void lengthReadsInEachUnit() {
        start();
        // Each row holds a unit setting, the text for A to B (about 111.2 m) and for A to FAR
        // (about 11.12 km): for example 111.2 m / 0.3048 gives 364.81 ft, and the mixed settings
        // switch to miles for the far case, 11120 m / 1609.344 giving 6.91 mi, while the foot
        // setting stays in feet.
        Object[][] cases = {
                {R.string.unit_metric, "111.20 m", "11.12 km"},
                {R.string.unit_foot, "364.81 ft", "36481.33 ft"},
                {R.string.unit_yard, "121.60 yd", "12160.44 yd"},
                {R.string.unit_nautical_mile, "0.06 nmi", "6.00 nmi"},
                {R.string.unit_mile_foot, "364.81 ft", "6.91 mi"},
                {R.string.unit_foot_mile_acre, "364.81 ft", "6.91 mi"},
        };
        for (Object[] c : cases) {
            prefs.putMeasureUnit(activity.getString((Integer) c[0]));
            // Clearing before each add keeps one trace per case; the stored unit takes effect
            // without restarting the activity.
            activity.clear();
            add(A, B);
            assertEquals(c[1], total());
            activity.clear();
            add(A, FAR);
            assertEquals(c[2], total());
        }
    }

    /** Rule: the area reads in each of the six unit settings, with the km² and mi² thresholds. */
    @Test
    public void areaReadsInEachUnit() {
        prefs.putMeasureType(MeasureType.AREA);
        start();
        LatLng[] small = {A, B, C, D};
        LatLng[] large = {A, FAR, new LatLng(0.1, 0.1), new LatLng(0.1, 0)};
        // The small square is about 12364 m² and the large one about 123.64 km²: for example
        // 12364.35 m² / 4046.86 m² per acre gives 3.06 ac, and 123.64 km² / 2.59 km² per square
        // mile gives 47.74 mi².
        Object[][] cases = {
                {R.string.unit_metric, "12364.35 m²", "123.64 km²"},
                {R.string.unit_foot, "133088.72 ft²", "1330886858.57 ft²"},
                {R.string.unit_yard, "14787.64 yd²", "147876317.62 yd²"},
                {R.string.unit_nautical_mile, "0.00 nmi²", "36.05 nmi²"},
                {R.string.unit_mile_foot, "133088.72 ft²", "47.74 mi²"},
                {R.string.unit_foot_mile_acre, "3.06 ac", "30552.84 ac"},
        };
        for (Object[] c : cases) {
            prefs.putMeasureUnit(activity.getString((Integer) c[0]));
            activity.clear();
            add(small);
            assertEquals(c[1], total());
            activity.clear();
            add(large);
            assertEquals(c[2], total());
        }
    }
}
