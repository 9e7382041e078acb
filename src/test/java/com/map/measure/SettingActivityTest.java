/*
 * Robolectric tests for the settings screen. Each test writes preferences, opens the activity,
 * clicks radio buttons by position or toggles checkboxes, and then checks the stored values
 * through MySharedPreferences. Back and Up are checked through the result intent, whose boolean
 * extras are keyed by the SettingActivity.CHANGE_* constants. Radio clicks idle the main looper so
 * that work posted by their listeners finishes before reading.
 */
package com.map.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.map.measure.model.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Values written here before open() are what the activity shows as checked.
     */
    private MySharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
        prefs = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    private SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * index is the button's child position in the RadioGroup, not its id.
     */
    private static void click(Activity a, int groupId, int index) {
        ((RadioGroup) a.findViewById(groupId)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(Activity a, int groupId, int index) {
        RadioGroup group = a.findViewById(groupId);
        return group.getCheckedRadioButtonId() == group.getChildAt(index).getId();
    }

    /**
     * Unlike click, this does not idle the looper; the tests read preferences right after
     * toggling.
     */
    private static void toggle(Activity a, int checkBoxId) {
        a.findViewById(checkBoxId).performClick();
    }

    /** The saved coordinate format opens checked; a choice is stored and the example follows it. */
    @Test
    public void coordinateFormatIsStoredAndShownInTheExample() {
        // Type 1 is stored before opening, so the decimal example shows. Choosing 0 gives DMS with
        // rounded seconds: 0.34011×60 = 20.4066 gives 20′24″, and 0.098803×60 = 5.928 gives 5′
        // with 0.928×60 ≈ 55.7, which rounds to 56″.
        prefs.putCoordinateType(1);
        SettingActivity a = open();
        TextView example = a.findViewById(R.id.ex_coordinate);
        assertTrue(checked(a, R.id.radio_group_format_coordinate, 1));
        assertEquals("Example: 43.34011, -74.098803", example.getText().toString());

        click(a, R.id.radio_group_format_coordinate, 0);
        assertEquals(0, prefs.getCoordinateType());
        assertEquals("Example: 43°20'24\" N, 74°5'56\" W", example.getText().toString());

        click(a, R.id.radio_group_format_coordinate, 3);
        assertEquals(3, prefs.getCoordinateType());
        // The example's UTM text is matched by pattern; the first argument prints the actual text
        // if it fails.
        assertTrue(example.getText().toString(), example.getText().toString().matches("Example: 18N \\d+ \\d+"));
    }

    /** Unit and marker icon open checked from the stored values and store a new choice. */
    @Test
    public void unitAndMarkerIconAreStored() {
        Context app = RuntimeEnvironment.getApplication();
        // Metric is the fourth unit button (index 3) and dots the second icon (index 1). Clicking
        // index 4 stores the yard unit and index 0 the balloons icon, and reopening shows both
        // checked.
        prefs.putMeasureUnit(app.getString(R.string.unit_metric));
        prefs.putMarkerIcon(app.getString(R.string.dots));
        SettingActivity a = open();
        assertTrue(checked(a, R.id.radio_group_measure_units, 3));
        assertTrue(checked(a, R.id.radio_group_marker_icon, 1));

        click(a, R.id.radio_group_measure_units, 4);
        click(a, R.id.radio_group_marker_icon, 0);
        assertEquals(a.getString(R.string.unit_yard), prefs.getMeasureUnit());
        assertEquals(a.getString(R.string.balloons), prefs.getMarkerIcon());

        a = open();
        assertTrue(checked(a, R.id.radio_group_measure_units, 4));
        assertTrue(checked(a, R.id.radio_group_marker_icon, 0));
    }

    /** The five boxes open from the stored values (line box inverted) and store each toggle. */
    @Test
    public void checkBoxesPersist() {
        prefs.putZoomOptionHide(true);
        prefs.putDistanceMakersHide(true);
        prefs.putMeasureRealtimeEnable(true);
        SettingActivity a = open();
        int[] ids = {R.id.hide_zoom_checkbox, R.id.hide_number_point_checkbox,
                R.id.hide_distance_marker_checkbox, R.id.hide_line_to_center_cursor_checkbox,
                R.id.hide_coordinate_realtime};
        // The line-to-center box is shown inverted: the stored realtime-enable of true opens it
        // unchecked. After one toggle each, every stored value flips, including realtime-enable,
        // which becomes false.
        boolean[] opened = {true, false, true, false, false};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(opened[i], ((CheckBox) a.findViewById(ids[i])).isChecked());
            toggle(a, ids[i]);
        }
        assertFalse(prefs.getZoomOptionHide());
        assertTrue(prefs.getNumberPointHide());
        assertFalse(prefs.getDistanceMakersHide());
        assertFalse(prefs.getMeasureRealtimeEnable());
        assertTrue(prefs.getCoordinateRealtimeHide());
    }

    /** Send feedback starts a chooser around a mailto: SENDTO intent with the subject. */
    @Test
    public void sendFeedbackStartsMailChooser() {
        SettingActivity a = open();
        // The chooser wraps a SENDTO intent with a mailto URI and a fixed subject.
        a.findViewById(R.id.send_feedback).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Hi_my_friend!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The annotation row shows the intro dialog. */
    @Test
    public void annotationShowsIntroDialog() {
        SettingActivity a = open();
        a.findViewById(R.id.annotation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.upgrade_google_play_service_text);
        // The intro dialog's text view holds the upgrade_map_service_text string.
        assertEquals(a.getString(R.string.upgrade_map_service_text), text.getText().toString());
    }

    /** Back hands RESULT_OK with every changed value flagged. */
    @Test
    public void backReportsChanges() {
        SettingActivity a = open();
        // Six values are changed here: three radio groups and three boxes. The result must hold
        // exactly six extras, all true.
        click(a, R.id.radio_group_format_coordinate, 2);
        click(a, R.id.radio_group_measure_units, 5);
        click(a, R.id.radio_group_marker_icon, 1);
        toggle(a, R.id.hide_number_point_checkbox);
        toggle(a, R.id.hide_distance_marker_checkbox);
        toggle(a, R.id.hide_line_to_center_cursor_checkbox);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bundle flags = shadowOf(a).getResultIntent().getExtras();
        for (String key : flags.keySet()) {
            assertTrue(key, flags.getBoolean(key));
        }
        assertEquals(6, flags.size());
    }

    /** Up hands the flags back; a value switched back or a box toggled twice is unflagged. */
    @Test
    public void upReportsOnlyValuesThatDifferFromOpening() {
        SettingActivity a = open();
        // Each group is moved away and back, and one box is toggled twice, so those flags must be
        // false. The default of true in each read means a missing extra would fail too.
        click(a, R.id.radio_group_format_coordinate, 1);
        click(a, R.id.radio_group_format_coordinate, 0);
        click(a, R.id.radio_group_measure_units, 2);
        click(a, R.id.radio_group_measure_units, 0);
        click(a, R.id.radio_group_marker_icon, 1);
        click(a, R.id.radio_group_marker_icon, 0);
        toggle(a, R.id.hide_number_point_checkbox);
        toggle(a, R.id.hide_number_point_checkbox);
        toggle(a, R.id.hide_distance_marker_checkbox);
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertFalse(result.getBooleanExtra(SettingActivity.CHANGE_COORDINATE_FORMAT, true));
        assertFalse(result.getBooleanExtra(SettingActivity.CHANGE_MEASURE_UNIT, true));
        assertFalse(result.getBooleanExtra(SettingActivity.CHANGE_MARKER_ICON, true));
        assertFalse(result.getBooleanExtra(SettingActivity.CHANGE_HIDE_NUMBER_POINT, true));
        assertFalse(result.getBooleanExtra(SettingActivity.CHANGE_MEASURE_REALTIME_CONNECT, true));
        // A default of false makes this pass only if the extra is present and true; the distance
        // box was toggled once.
        assertTrue(result.getBooleanExtra(SettingActivity.CHANGE_HIDE_DISTANCE_MARKER, false));
    }
}
