/*
 * Lets the user change map display and measurement preferences and tells the calling screen which
 * of them changed. init binds each radio group and checkbox to a MySharedPreferences value: it
 * shows the stored value first, then adds a listener that writes every new choice straight back to
 * storage. For the coordinate format, measure unit, marker icon, realtime connection line, number
 * points and distance markers, the listeners also update a per-setting changed flag. On the home
 * button or back press, notifyData packs those six flags into the result intent before the screen
 * closes.
 */
package com.map.measure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.map.measure.Utils.Utilitys;
import com.map.measure.model.MySharedPreferences;

public class SettingActivity extends BaseActivity {

    /**
     * Bundle keys under which notifyData reports, as booleans, whether each setting changed during
     * this visit.
     */
    public static final String CHANGE_COORDINATE_FORMAT = "CHANGE_COORDINATE_FORMAT";
    public static final String CHANGE_MEASURE_UNIT = "CHANGE_MEASURE_UNIT";
    public static final String CHANGE_MARKER_ICON = "CHANGE_MARKER_ICON";
    public static final String CHANGE_MEASURE_REALTIME_CONNECT = "CHANGE_MEASURE_REALTIME_CONNECT";
    public static final String CHANGE_HIDE_NUMBER_POINT = "CHANGE_HIDE_NUMBER_POINT";
    public static final String CHANGE_HIDE_DISTANCE_MARKER = "CHANGE_HIDE_DISTANCE_MARKER";

    private final String TAG = "SettingActivity";
    private Context context = null;
    private Toolbar toolbar;

    private LinearLayout sendFeedback;
    private LinearLayout annotation;

    private AppCompatCheckBox hideZoomCheckbox;
    private AppCompatCheckBox hideNumberPointCheckbox;
    private AppCompatCheckBox hideDistanceMarkerCheckbox;
    private AppCompatCheckBox hideLineToCenterCursorCheckbox;
    private AppCompatCheckBox hideCoordinateRealtime;

    private RadioGroup rgFormatCoordinate;
    /**
     * Changed flags start false and are only set by listeners, so an untouched setting reports
     * false.
     */
    private boolean coordinateChanged = false;

    private RadioGroup rgMeasureUnitsConfig;
    private boolean measureUnitsChanged = false;

    private RadioGroup rgMarkerIcon;
    private boolean markerIconChanged = false;
    private boolean measureRealtimeConnectedChanged = false;

    private boolean hideNumberPointChanged = false;
    private boolean hideDistanceMarkerChanged = false;

    private TextView exampleCoordinate;
    public static final String EU_CONSENT = "EU_CONSENT";
    private TextView EUConsentText;

    /**
     * Fixed sample point that updateExampleFormatCoordinate formats to preview the chosen
     * coordinate style.
     */
    public double ex_lat = 43.34011;
    public double ex_lon = -74.098803;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
    }

    /**
     * Each control is given its stored value before its listener is attached, so filling in the
     * starting state does not fire a listener or rewrite storage.
     */
    private void init() {
        context = this;
        /*
         * Toolbar setup
         */
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*
        Example coordinate
         */
        exampleCoordinate = findViewById(R.id.ex_coordinate);

        /*
         * Format coordinate
         */
        rgFormatCoordinate = findViewById(R.id.radio_group_format_coordinate);
        rgMeasureUnitsConfig = findViewById(R.id.radio_group_measure_units);
        rgMarkerIcon = findViewById(R.id.radio_group_marker_icon);
        updateExampleFormatCoordinate();
        // The stored coordinate type is used as the radio child index; a negative value leaves
        // every button unchecked. If any step throws, the catch skips the rest of the block,
        // including attaching the listener.
        try {
            int coordinateType = MySharedPreferences.getInstance(context).getCoordinateType();
            if (coordinateType >= 0) {
                RadioButton radioButton = (RadioButton) rgFormatCoordinate.getChildAt(coordinateType);
                radioButton.setChecked(true);
            }
            rgFormatCoordinate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    RadioButton rb = radioGroup.findViewById(i);
                    int index = radioGroup.indexOfChild(rb);
                    MySharedPreferences.getInstance(context).putCoordinateType(index);
                    updateExampleFormatCoordinate();
                    // Compares against the value read when the screen opened, not the previous
                    // click. Choosing 2 and then going back to the original 0 leaves the flag
                    // false.
                    coordinateChanged = (coordinateType != index);
                    log.e(TAG, "rgFormatCoordinate index = " + index);
                }
            });
        } catch (Exception e) {
            log.e(TAG, e.toString());
        }

        /*
        measure units
         */
        try {
            // Captured once so the listener below can compare each new choice against the unit in
            // effect when the screen opened.
            final String measureUnit = MySharedPreferences
                    .getInstance(context).getMeasureUnit();
            // getUnitItemPosition maps the stored string to a child index, so the order of buttons
            // in the group must match the cases in getUnitItem.
            RadioButton radioButton = (RadioButton) rgMeasureUnitsConfig
                    .getChildAt(getUnitItemPosition(measureUnit));
            radioButton.setChecked(true);

            rgMeasureUnitsConfig
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            RadioButton rb = radioGroup.findViewById(i);
                            int index = radioGroup.indexOfChild(rb);
                            // The stored value is the unit's display string from getUnitItem, not
                            // the index.
                            MySharedPreferences.getInstance(context).putMeasureUnit(
                                    getUnitItem(index));

                            /*
                             * Set the changed value.
                             */
                            measureUnitsChanged = !measureUnit.equals(getUnitItem(index));
                            log.e(TAG, "rgMeasureUnitsConfig index = " + index);
                        }
                    });
        } catch (Exception e) {
            log.e(TAG, e.toString());
        }
        /*
        Marker icon
         */

        try {
            // Same pattern as the units block: the stored icon string picks the initial button,
            // and each change is compared with this starting value.
            final String markerIcon = MySharedPreferences
                    .getInstance(context).getMarkerIcon();
            RadioButton radioButton = (RadioButton) rgMarkerIcon
                    .getChildAt(getMarkerIconPosition(markerIcon));
            radioButton.setChecked(true);


            rgMarkerIcon
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            RadioButton rb = radioGroup.findViewById(i);
                            int index = radioGroup.indexOfChild(rb);
                            MySharedPreferences.getInstance(context).putMarkerIcon(
                                    getMarkerIconItem(index));

                            markerIconChanged = !markerIcon.equals(getMarkerIconItem(index));
                        }
                    });
        } catch (Exception e) {
            log.e(TAG, e.toString());
        }

        sendFeedback = findViewById(R.id.send_feedback);
        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail(context, email, "Hi_my_friend!", defaultStr);
            }
        });

        annotation = findViewById(R.id.annotation);
        annotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnnotationAlert();
            }
        });

        // Closes the screen at once with a result holding only EU_CONSENT set to true. notifyData
        // is not called, so none of the change flags are included.
        EUConsentText = findViewById(R.id.EU_consent_text);
        EUConsentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(EU_CONSENT, true);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // The consent entry is shown only while the stored preference says consent is still
        // needed.
        if (MySharedPreferences.getInstance(context).getNeedAdmobEUConsent()) {
            EUConsentText.setVisibility(View.VISIBLE);
        } else {
            EUConsentText.setVisibility(View.GONE);
        }

        hideZoomCheckbox = findViewById(R.id.hide_zoom_checkbox);
        hideZoomCheckbox.setChecked(MySharedPreferences.getInstance(context).getZoomOptionHide());
        hideZoomCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MySharedPreferences.getInstance(context).putZoomOptionHide(b);
            }
        });

        hideNumberPointCheckbox = findViewById(R.id.hide_number_point_checkbox);
        hideNumberPointCheckbox.setChecked(MySharedPreferences.getInstance(context).getNumberPointHide());
        hideNumberPointCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MySharedPreferences.getInstance(context).putNumberPointHide(b);
                // Toggling rather than assigning works because the box has two states. Each click
                // flips the stored value, so after an even number of clicks the flag is false
                // again, matching the unchanged preference.
                hideNumberPointChanged = !hideNumberPointChanged;
            }
        });

        hideDistanceMarkerCheckbox = findViewById(R.id.hide_distance_marker_checkbox);
        hideDistanceMarkerCheckbox.setChecked(MySharedPreferences.getInstance(context).getDistanceMakersHide());
        hideDistanceMarkerCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MySharedPreferences.getInstance(context).putDistanceMakersHide(b);
                hideDistanceMarkerChanged = !hideDistanceMarkerChanged;
            }
        });

        hideLineToCenterCursorCheckbox = findViewById(R.id.hide_line_to_center_cursor_checkbox);
        // Inverted mapping: the box reads "hide", but the stored preference means "realtime
        // enabled", so checking the box stores false.
        hideLineToCenterCursorCheckbox.setChecked(!MySharedPreferences.getInstance(context).getMeasureRealtimeEnable());
        hideLineToCenterCursorCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MySharedPreferences.getInstance(context).putMeasureRealtimeEnable(!b);
                // Toggled for the same even/odd reason as the number-point flag above.
                measureRealtimeConnectedChanged = !measureRealtimeConnectedChanged;

            }
        });

        hideCoordinateRealtime = findViewById(R.id.hide_coordinate_realtime);
        // Like the zoom checkbox, this one has no changed flag, so notifyData does not report it.
        hideCoordinateRealtime.setChecked(MySharedPreferences.getInstance(context).getCoordinateRealtimeHide());
        hideCoordinateRealtime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MySharedPreferences.getInstance(context).putCoordinateRealtimeHide(b);
            }
        });
    }

    /**
     * Maps a radio index to the unit string stored in preferences. Indexes 0 to 5 follow the
     * button order, and any other index falls back to the mile/foot string.
     */
    public String getUnitItem(int pos) {
        String item = "";
        switch (pos) {
            case 0:
                item = getString(R.string.unit_mile_foot);
                break;
            case 1:
                item = getString(R.string.unit_foot_mile_acre);
                break;
            case 2:
                item = getString(R.string.unit_foot);
                break;
            case 3:
                item = getString(R.string.unit_metric);
                break;
            case 4:
                item = getString(R.string.unit_yard);
                break;
            case 5:
                item = getString(R.string.unit_nautical_mile);
                break;
            default:
                item = getString(R.string.unit_mile_foot);
                break;
        }
        return item;
    }

    /**
     * Reverse of getUnitItem. An unrecognised string, such as one saved under a different
     * language's resources, maps to 0, the mile/foot button.
     */
    public int getUnitItemPosition(String item) {
        int pos = 0;
        if (item.equals(getString(R.string.unit_mile_foot))) {
            pos = 0;
        } else if (item.equals(getString(R.string.unit_foot_mile_acre))) {
            pos = 1;
        } else if (item.equals(getString(R.string.unit_foot))) {
            pos = 2;
        } else if (item.equals(getString(R.string.unit_metric))) {
            pos = 3;
        } else if (item.equals(getString(R.string.unit_yard))) {
            pos = 4;
        } else if (item.equals(getString(R.string.unit_nautical_mile))) {
            pos = 5;
        }

        return pos;
    }

    /**
     * Index 1 gives dots. Index 0 and any other value give balloons.
     */
    public String getMarkerIconItem(int pos) {
        String item = getString(R.string.balloons);
        switch (pos) {
            case 0:
                item = getString(R.string.balloons);
                break;
            case 1:
                item = getString(R.string.dots);
                break;
            default:
                item = getString(R.string.balloons);
                break;
        }
        return item;
    }

    /**
     * Only a case-insensitive match with balloons gives 0; every other string, including an empty
     * one, selects the dots button at 1.
     */
    public int getMarkerIconPosition(String item) {
        int pos = 0;
        if (item.equalsIgnoreCase(getString(R.string.balloons))) {
            pos = 0;
        } else pos = 1;
        return pos;
    }

    /**
     * Called once during init and after every format change, so the preview follows the latest
     * choice. Any exception is swallowed and the previous text stays.
     */
    private void updateExampleFormatCoordinate() {
        try {
            String coordinate = Utilitys.getFormattedLocationInDegree(context, ex_lat, ex_lon);
            exampleCoordinate.setText(getString(R.string.format_lat_long_ex, coordinate));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.find_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // notifyData must run before finish so the result intent is set before the activity
        // closes.
        if (id == android.R.id.home) {
            notifyData();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Sets the result before super.onBackPressed, which finishes the activity, so back and
        // home report the same flags.
        notifyData();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Always reports RESULT_OK, even when nothing changed. The caller tells the cases apart by the
     * six booleans.
     */
    private void notifyData() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(CHANGE_COORDINATE_FORMAT, coordinateChanged);
        bundle.putBoolean(CHANGE_MEASURE_UNIT, measureUnitsChanged);
        bundle.putBoolean(CHANGE_MARKER_ICON, markerIconChanged);
        bundle.putBoolean(CHANGE_MEASURE_REALTIME_CONNECT, measureRealtimeConnectedChanged);
        bundle.putBoolean(CHANGE_HIDE_NUMBER_POINT, hideNumberPointChanged);
        bundle.putBoolean(CHANGE_HIDE_DISTANCE_MARKER, hideDistanceMarkerChanged);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
    }
}
