/*
 * Drives MainActivity's drawer list by position and checks each row's effect: stored preferences,
 * the map's type, shapes and markers, the total text, dialogs and the intents started. Each test
 * resets preferences in setUp, may store values before start() builds the activity, then taps rows
 * through clickRow, which idles the main looper so posted work runs. Settings are changed end to
 * end by changeSettings, which launches the real SettingActivity from row 10, clicks its views,
 * backs out and hands its result to the stopped map before resuming it. Totals are compared with
 * SphericalUtil results formatted by BaseActivity.formatter_two_dec.
 */
package com.map.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;
import com.map.measure.Providers.MeasureType;
import com.map.measure.Utils.Utilitys;
import com.map.measure.model.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The map screen's drawer rows and the settings taking effect on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySettingsTest {
    /**
     * Each step A to B and B to C is about 920 m; the three points also form the triangle used for
     * the area case.
     */
    private static final LatLng A = new LatLng(48.85, 2.35);
    private static final LatLng B = new LatLng(48.855, 2.36);
    private static final LatLng C = new LatLng(48.86, 2.35);

    /**
     * The test writes settings here before start() and reads back what the activity stored, so
     * both sides see one store.
     */
    private MySharedPreferences prefs;
    /**
     * Kept so changeSettings can pause, stop, restart and resume the map screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Clears stored settings so each test starts from the defaults whatever order the tests
        // run in.
        TestSupport.resetPreferences();
        prefs = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh row view from the adapter rather than reading an on-screen child, so any
     * position can be read or clicked.
     */
    private View row(int position) {
        ListView list = main.findViewById(R.id.drawer_list);
        return list.getAdapter().getView(position, null, list);
    }

    private void clickRow(int position) {
        ListView list = main.findViewById(R.id.drawer_list);
        // The position is passed again as the id; performItemClick calls the list's item-click
        // listener with this view.
        list.performItemClick(row(position), position, position);
        idle();
    }

    private void addPoints(LatLng... points) {
        for (LatLng point : points) main.addPoint(point, true, true);
    }

    private String total() {
        return ((TextView) main.findViewById(R.id.total_text)).getText().toString();
    }

    private boolean selected(int position) {
        // A row counts as selected when its background was inflated from background_selected;
        // getCreatedFromResId reads the resource id Robolectric recorded for that drawable.
        return shadowOf(row(position).getBackground()).getCreatedFromResId() == R.drawable.background_selected;
    }

    /** Drawer row 1: the map starts with the stored type; the dialog's choice is stored and shown. */
    @Test
    public void mapTypeRow() {
        // Stored before start() so the map is created with the terrain type.
        prefs.putMapType(GoogleMap.MAP_TYPE_TERRAIN);
        start();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, main.getMap().getMapType());

        clickRow(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView types = dialog.getListView();
        // Four entries with terrain checked at 2 and hybrid chosen at 3 pin the order of the
        // dialog's list.
        assertEquals(4, types.getAdapter().getCount());
        assertEquals(2, types.getCheckedItemPosition());
        types.performItemClick(types.getAdapter().getView(3, null, types), 3, 3);
        idle();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, prefs.getMapType());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, main.getMap().getMapType());
        // Picking an item both applies the type and dismisses the dialog, with no separate OK
        // button.
        assertFalse(dialog.isShowing());
    }

    /** Drawer rows 3, 15, 16: the units, annotation and about dialogs. */
    @Test
    public void dialogRows() throws Exception {
        start();
        // Each click shows a new dialog and getLatestDialog returns the last one shown, so each
        // check reads the dialog just opened.
        clickRow(3);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.total_measurement_tv));
        clickRow(15);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_google_play_service_text));
        clickRow(16);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog is found by its text: the app_version string filled with the installed
        // package's versionName.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertNotNull(findText(about.getWindow().getDecorView(), main.getString(R.string.app_version, version)));
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text contains part; returns
     * null when none matches, which the caller asserts against.
     */
    private static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Drawer rows 4, 5: the measure type is stored, its row selected, the trace redrawn with its total. */
    @Test
    public void measureTypeRows() {
        start();
        // Points are added in distance mode, so switching rows must redraw the same trace as the
        // other shape.
        addPoints(A, B, C);
        List<LatLng> trace = Arrays.asList(A, B, C);

        clickRow(5);
        assertEquals(MeasureType.AREA, prefs.getMeasureType());
        assertEquals(1, main.getMap().getPolygons().size());
        assertTrue(main.getMap().getPolylines().isEmpty());
        double area = SphericalUtil.computeArea(trace);
        // SphericalUtil gives m²; dividing by 0.3048² gives square feet, the unit reset
        // preferences show, so 1 m² would read as 10.76.
        assertEquals(BaseActivity.formatter_two_dec.format(area / (0.3048 * 0.3048)) + main.getString(R.string.vuong_ft), total());
        assertTrue(selected(5));
        assertFalse(selected(4));

        clickRow(4);
        assertEquals(MeasureType.DISTANCE, prefs.getMeasureType());
        assertTrue(main.getMap().getPolygons().isEmpty());
        // The polyline keeps tap order A, B, C and is not closed back to A.
        assertEquals(trace, main.getMap().getPolylines().get(0).getPoints());
        // Metres divided by 1609.344 per mile; this trace is about 1838 m, so it reads near 1.14
        // mi.
        assertEquals(BaseActivity.formatter_two_dec.format(SphericalUtil.computeLength(trace) / 1609.344) + " mi", total());
        assertTrue(selected(4));
    }

    /** Drawer row 7: the ring with its radius in the chosen unit; a second tap hides it. */
    @Test
    public void circleViewRow() {
        // Metric is stored first so the ring's radius reads in kilometres.
        prefs.putMeasureUnit(RuntimeEnvironment.getApplication().getString(R.string.unit_metric));
        start();
        clickRow(7);
        TextView radius = main.findViewById(R.id.circle_text);
        assertEquals(View.VISIBLE, main.findViewById(R.id.circle_view).getVisibility());
        assertEquals(View.VISIBLE, radius.getVisibility());
        // The expected radius is recomputed from the same map with Utilitys.radiusCenterToLeft, so
        // the test checks unit and format, not the distance itself.
        double meters = Utilitys.radiusCenterToLeft(main.getMap(), true);
        // Metres over 1000 with two decimals, so 1500 m would read "1.50 km".
        assertEquals(BaseActivity.formatter_two_dec.format(meters / 1000) + " km", radius.getText().toString());

        // A second tap on the same row hides the ring and its radius text together.
        clickRow(7);
        assertEquals(View.GONE, main.findViewById(R.id.circle_view).getVisibility());
        assertEquals(View.GONE, radius.getVisibility());
    }

    /**
     * Registers a package and a launcher activity for it with Robolectric's package manager, so a
     * launch lookup for that package resolves.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(main.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Start";
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(launch, resolve);
    }

    private Intent clickCompanion(int label) {
        // The label is checked first, tying each expected package to the text row 8 shows at that
        // moment.
        assertEquals(main.getString(label), ((TextView) row(8)).getText().toString());
        clickRow(8);
        // Robolectric records the started intent instead of launching anything; this returns it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Drawer row 8: the labelled companion app is started when installed, else its store page opens. */
    @Test
    public void companionRow() {
        start();
        // With nothing installed the row reads map_coordinate and opens that app's store page
        // instead of launching it.
        Intent store = clickCompanion(R.string.map_coordinate);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.myAppPackage_map_coordinate, store.getDataString());

        // Installing one app at a time shows the label and target changing: with compass_map the
        // row reads compass_coordinate and launches it, adding map_coordinate switches back to
        // that label, and adding compass_map_pro switches to the pro package.
        install(main.myAppPackage_compass_map);
        assertEquals(main.myAppPackage_compass_map, clickCompanion(R.string.compass_coordinate).getComponent().getPackageName());
        install(main.myAppPackage_map_coordinate);
        assertEquals(main.myAppPackage_map_coordinate, clickCompanion(R.string.map_coordinate).getComponent().getPackageName());
        install(main.myAppPackage_compass_map_pro);
        assertEquals(main.myAppPackage_compass_map_pro, clickCompanion(R.string.compass_coordinate).getComponent().getPackageName());
    }

    /** Drawer rows 10, 12, 13, 14: settings for a result, own store page, feedback mail, publisher's apps. */
    @Test
    public void intentRows() {
        start();
        clickRow(10);
        // Settings is started for a result, which changeSettings relies on to hand the result
        // back.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        clickRow(12);
        // Row 12 opens the store page of this app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        clickRow(13);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT; SENDTO with a mailto URI limits the
        // choices to mail apps.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        clickRow(14);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Row 14 searches the store by the publisher name held in resources.
        assertEquals("market://search?q=pub:" + main.getString(R.string.publisher_name), more.getDataString());
    }

    /** Opens the real settings screen from the drawer, clicks the views, goes back and resumes the map. */
    private void changeSettings(int... viewIds) {
        // Row 10 records the settings intent for result; that same intent then builds a separate
        // SettingActivity.
        clickRow(10);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // The map is paused and stopped as when another screen covers it, so restart and resume
        // below run its return path.
        controller.pause().stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        for (int id : viewIds) settings.findViewById(id).performClick();
        // Back is how the settings screen ends, and it must leave RESULT_OK.
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Delivers onActivityResult to the map before restart and resume, the order a real return
        // uses.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        controller.restart().resume();
        idle();
    }

    /** Settings on the map: unit of the total; coordinate format of the list rows, the search marker and the centre text. */
    @Test
    public void unitAndCoordinateFormat() {
        start();
        addPoints(A, B);
        // The search marker is placed and given a degree snippet by hand, so the later format
        // change must rewrite an existing snippet.
        Marker search = main.getMarkerSearchLocation();
        search.setPosition(C);
        search.setSnippet(Utilitys.getFormattedLocationInDegree(main, C));
        shadowOf(main).clickMenuItem(R.id.action_coordinate_list);
        idle();
        ListView list = main.findViewById(R.id.coordinate_list);
        TextView centre = main.findViewById(R.id.center_coordinate_text);
        LatLng target = main.getMap().getCameraPosition().target;
        // The last argument selects a format: the default display matches 0 and, once rb_format_dd
        // is chosen, the text matches 1.
        assertEquals(Utilitys.getFormattedLocationInDegree(main, target, 0), centre.getText().toString());
        // Row 1 is point B; before the change its text holds a degree sign.
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.coordinate_text)).getText().toString().contains("°"));

        changeSettings(R.id.rb_format_dd);
        assertEquals(Utilitys.getFormattedLocationInDegree(main, C, 1), search.getSnippet());
        assertEquals(Utilitys.getFormattedLocationInDegree(main, target, 1), centre.getText().toString());
        TextView rowText = list.getChildAt(1).findViewById(R.id.coordinate_text);
        // After decimal degrees are chosen, row 1 starts with B's latitude 48.855.
        assertTrue(rowText.getText().toString().startsWith("48.855"));

        changeSettings(R.id.rb_unit_metric);
        double length = SphericalUtil.computeDistanceBetween(A, B);
        // A to B is about 920 m and reads in metres under the metric setting.
        assertEquals(BaseActivity.formatter_two_dec.format(length) + " m", total());
    }

    /**
     * Collects markers at the given points in argument order, so the result lines up with A, B, C;
     * a point carrying two markers adds both.
     */
    private List<Marker> markersAt(LatLng... points) {
        List<Marker> found = new ArrayList<>();
        for (LatLng point : points)
            for (Marker marker : main.getMap().getMarkers())
                if (marker.getPosition().equals(point)) found.add(marker);
        return found;
    }

    /** Settings on the map: marker icon, point numbers and the segment length labels, then all switched by the settings. */
    @Test
    public void markerIconNumbersAndLabels() {
        start();
        addPoints(A, B, C);
        List<Marker> points = markersAt(A, B, C);
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), points.get(i).getTitle());
            assertEquals(R.drawable.marker_balloon, points.get(i).getIcon().getResourceId());
        }
        // Segment labels sit half way along each segment, found by interpolating at 0.5.
        List<Marker> labels = markersAt(SphericalUtil.interpolate(A, B, 0.5), SphericalUtil.interpolate(B, C, 0.5));
        assertEquals(2, labels.size());
        // Three point markers plus two segment labels make five.
        assertEquals(5, main.getMap().getMarkers().size());
        double ab = SphericalUtil.computeDistanceBetween(A, B);
        // A to B in feet is about 919 m / 0.3048, near 3015 ft.
        assertEquals(BaseActivity.formatter_two_dec.format(ab / 0.3048) + " ft", labels.get(0).getTitle());

        // Earlier changes stay stored, so each changeSettings call adds one toggle on top of the
        // last.
        changeSettings(R.id.rb_marker_dots);
        for (Marker marker : points) assertEquals(R.drawable.marker_dot, marker.getIcon().getResourceId());
        changeSettings(R.id.hide_number_point_checkbox);
        for (Marker marker : points) assertNull(marker.getTitle());
        // Hiding the numbers clears the titles but keeps both label markers.
        assertEquals(5, main.getMap().getMarkers().size());
        changeSettings(R.id.hide_distance_marker_checkbox);
        // With labels hidden only the three point markers remain, in the order markersAt found
        // them.
        assertEquals(points, main.getMap().getMarkers());
    }

    /** Realtime measuring draws a line from the last point to the camera target, counted in the total. */
    @Test
    public void lineToCentreCursor() {
        prefs.putMeasureUnit(RuntimeEnvironment.getApplication().getString(R.string.unit_metric));
        start();
        addPoints(A, B);
        // Two points give one polyline before realtime measuring is turned on.
        assertEquals(1, main.getMap().getPolylines().size());

        // Clicking this checkbox must leave the realtime preference true, which the next line
        // checks.
        changeSettings(R.id.hide_line_to_center_cursor_checkbox);
        assertTrue(prefs.getMeasureRealtimeEnable());
        // Moving the camera to C adds a line from the last point B to the new target, and the
        // total counts that leg: A-B plus B-C, about 1.84 km.
        main.getMap().moveCamera(CameraUpdateFactory.newLatLng(C));
        assertEquals(2, main.getMap().getPolylines().size());
        assertTrue(main.getMap().getPolylines().stream().anyMatch(line -> line.getPoints().equals(Arrays.asList(B, C))));
        double length = SphericalUtil.computeLength(Arrays.asList(A, B, C));
        assertEquals(BaseActivity.formatter_two_dec.format(length / 1000) + " km", total());
    }

    /** Zoom buttons and the centre coordinate text follow the settings when the map resumes. */
    @Test
    public void zoomButtonsAndCentreText() {
        start();
        assertTrue(main.getMap().getUiSettings().isZoomControlsEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.center_coordinate_text).getVisibility());

        changeSettings(R.id.hide_zoom_checkbox, R.id.hide_coordinate_realtime);
        assertFalse(main.getMap().getUiSettings().isZoomControlsEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.center_coordinate_text).getVisibility());
    }
}
