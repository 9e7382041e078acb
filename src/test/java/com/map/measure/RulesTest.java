/*
 * Robolectric tests for the app's formatting and conversion rules: Utilitys text, time and
 * rounding helpers, the list, enum and string column converters, the coordinate formats 0 to 4
 * with their UTM and MGRS parsers, and the about dialog. Each test uses the application context
 * set in setUp. The format helper routes every coordinate case through
 * Utilitys.getFormattedLocationInDegree, so the format type is the only thing that varies.
 */
package com.map.measure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.map.measure.Providers.MeasureType;
import com.map.measure.Utils.DoubleListConverter;
import com.map.measure.Utils.IntegerListConverter;
import com.map.measure.Utils.MeasureTypeConverter;
import com.map.measure.Utils.StringListConverter;
import com.map.measure.Utils.SupportedLatLngToSearch;
import com.map.measure.Utils.Utilitys;
import com.map.measure.model.DaoSession;
import com.map.measure.model.MeasureStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The application object; measureColumnConverters casts it to MyApplication to reach the DAO
     * session.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
        context = RuntimeEnvironment.getApplication();
    }

    private String format(double lat, double lng, int type) {
        // false is passed as the fourth argument in every case, and type selects the format. Types
        // outside 0 to 4 yield "", as degreeFormats asserts.
        return Utilitys.getFormattedLocationInDegree(context, lat, lng, false, type);
    }

    /** Utilitys text, time and rounding rules: decimal-comma locales, short texts, noon, zone offsets, a % in an address. */
    @Test
    public void utilitysTextTimeAndRounding() {
        Locale locale = Locale.getDefault();
        // Germany uses a decimal comma, so this checks that rounding still returns 123.46 and 12.3
        // there. The finally block restores the previous locale even if an assertion fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(123.46, Utilitys.roundTwoDigit(123.456), 0);
            assertEquals(12.3, Utilitys.roundOneDigit(12.34), 0);
        } finally {
            Locale.setDefault(locale);
        }
        // parseString puts a leading space in front of the given text.
        assertEquals(" 2 views", Utilitys.parseString("2 views"));
        // The +0700 offset is honoured: the result is seven hours earlier than the same clock time
        // read as UTC.
        assertEquals(1577847600000L, Utilitys.formatTimeDate("2020-01-01T10:00:00+0700"));

        long now = System.currentTimeMillis();
        Calendar noon = Calendar.getInstance();
        // Builds the most recent noon at least one hour before now. The day of now minus one hour
        // is set to 12:00:00, and if that is still later, it moves back a day. Example: now 15:30
        // gives noon today and "3 hours"; now 12:30 gives yesterday's noon, 24 hours, and "1
        // days".
        noon.setTimeInMillis(now - 3600000);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        if (noon.getTimeInMillis() > now - 3600000) noon.add(Calendar.DAY_OF_MONTH, -1);
        // Whole hours are computed from whole seconds, truncating; the pattern has no zone, so it
        // is formatted in the same default zone the Calendar used.
        long hours = (now / 1000 - noon.getTimeInMillis() / 1000) / 3600;
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(noon.getTime());
        assertEquals(hours < 24 ? hours + " hours" : "1 days", Utilitys.getDuration(text));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The label contains a percent sign; the started intent's data string must still contain
        // "5% grade" as written.
        SupportedLatLngToSearch.openMapLocation(activity, 1.0, 2.0, "5% grade");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("5% grade"));
    }

    /** Number list converters: round trip, empty and null, blanks skipped, bad values rejected. */
    @Test
    public void numberListConverters() {
        DoubleListConverter doubles = new DoubleListConverter();
        // Values are joined with commas. Parsing trims each piece and skips empty ones, so " 3 ,,
        // 4" gives [3.0, 4.0]. An empty string gives an empty list, null maps to null both ways,
        // and a non-number throws NumberFormatException.
        assertEquals("1.5,-2.0", doubles.convertToDatabaseValue(Arrays.asList(1.5, -2.0)));
        assertEquals(Arrays.asList(1.5, -2.0), doubles.convertToEntityProperty("1.5,-2.0"));
        assertEquals(Arrays.asList(3.0, 4.0), doubles.convertToEntityProperty(" 3 ,, 4"));
        assertEquals("", doubles.convertToDatabaseValue(Collections.<Double>emptyList()));
        assertTrue(doubles.convertToEntityProperty("").isEmpty());
        assertNull(doubles.convertToDatabaseValue(null));
        assertNull(doubles.convertToEntityProperty(null));
        assertThrows(NumberFormatException.class, () -> doubles.convertToEntityProperty("1,x"));

        IntegerListConverter ints = new IntegerListConverter();
        assertEquals("3,-10", ints.convertToDatabaseValue(Arrays.asList(3, -10)));
        // A trailing comma adds no element, and "1.5" is rejected as an integer.
        assertEquals(Arrays.asList(3, -10), ints.convertToEntityProperty("3, -10,"));
        assertTrue(ints.convertToEntityProperty("").isEmpty());
        assertNull(ints.convertToEntityProperty(null));
        assertThrows(NumberFormatException.class, () -> ints.convertToEntityProperty("1.5"));
    }

    /** Measure columns: string list and measure type survive the database, nulls stay null, names are exact. */
    @Test
    public void measureColumnConverters() {
        StringListConverter strings = new StringListConverter();
        // Points are joined with commas; their own "&" separator keeps each latitude and longitude
        // together.
        assertEquals("1.5&2.0,3.0&4.0", strings.convertToDatabaseValue(new ArrayList<>(Arrays.asList("1.5&2.0", "3.0&4.0"))));
        assertTrue(strings.convertToEntityProperty("").isEmpty());
        assertNull(strings.convertToEntityProperty(null));
        MeasureTypeConverter types = new MeasureTypeConverter();
        assertEquals("AREA", types.convertToDatabaseValue(MeasureType.AREA));
        // The stored name must match the enum constant exactly; lowercase "area" throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> types.convertToEntityProperty("area"));

        DaoSession session = ((MyApplication) context).getDaoSession();
        MeasureStore area = new MeasureStore("Lot", new ArrayList<>(Arrays.asList("1.5&2.0", "-3.0&4.0")), new Date(5), "", true, MeasureType.AREA);
        // Every nullable column is null here, to check that nulls are stored and read back as
        // null.
        MeasureStore bare = new MeasureStore(null, null, null, null, false, null);
        session.getMeasureStoreDao().insert(area);
        session.getMeasureStoreDao().insert(bare);
        // Clearing the session drops cached entities, so the loads below build new objects from
        // the stored columns.
        session.clear();
        MeasureStore loaded = session.getMeasureStoreDao().load(area.getId());
        assertEquals(Arrays.asList("1.5&2.0", "-3.0&4.0"), loaded.getCoordinateArray());
        assertEquals(MeasureType.AREA, loaded.getMeasureType());
        loaded = session.getMeasureStoreDao().load(bare.getId());
        assertNull(loaded.getCoordinateArray());
        assertNull(loaded.getMeasureType());
    }

    /** Coordinate formats 0 (DMS), 1 (decimal), 2 (degrees and decimal minutes) and other types, with hemisphere letters. */
    @Test
    public void degreeFormats() {
        // Format 0 puts whole degrees, minutes and rounded seconds with N/S/E/W in place of signs.
        // 48.8583701 gives 48°, 0.8583701×60 = 51.502′ gives 51′, and 0.502×60 ≈ 30.1 gives 30″.
        // -0.5 still gets "S" at zero degrees.
        assertEquals("48°51'30\" N, 2°17'40\" E", format(48.8583701, 2.2944813, 0));
        assertEquals("22°57'7\" S, 43°12'38\" W", format(-22.9519, -43.2105, 0));
        assertEquals("0°30'0\" S, 0°15'0\" W", format(-0.5, -0.25, 0));
        // Format 1 keeps the signs and rounds to eight decimals: 1.123456789 becomes 1.12345679.
        assertEquals("1.12345679, -43.2105", format(1.123456789, -43.2105, 1));
        // Format 2 shows degrees plus minutes to four places: 0.8583701×60 = 51.5022, and -22.9519
        // gives 0.9519×60 = 57.1140 S. Two spaces follow the comma.
        assertEquals("48° 51.5022 N,  2° 17.6689 E", format(48.8583701, 2.2944813, 2));
        assertEquals("22° 57.1140 S,  43° 12.6300 W", format(-22.9519, -43.2105, 2));
        assertEquals("", format(1, 1, 5));
        assertEquals("", format(1, 1, -1));
    }

    /** Coordinate formats 3 (UTM) and 4 (MGRS): known values in each hemisphere, round trips, bad text gives 0,0. */
    @Test
    public void utmAndMgrsFormats() {
        // Format 3 is zone, hemisphere letter, then easting and northing in whole metres. The
        // letter marks the hemisphere, N for 51.5° and S for -22.95°, rather than a latitude band.
        assertEquals("31N 444806 5707508", format(51.51599551, 2.20455917, 3));
        assertEquals("23S 683477 7460687", format(-22.9519, -43.2105, 3));
        assertEquals("56S 334901 6252289", format(-33.8568, 151.2153, 3));
        assertEquals("18N 580736 4504695", format(40.6892, -74.0445, 3));
        // Parsing recovers the input within 1e-5 degrees, and the next line shows a lowercase
        // letter and extra spaces are accepted.
        assertArrayEquals(new double[]{-22.9519, -43.2105}, Utilitys.latLonFromUtm("23S 683477 7460687"), 1e-5);
        assertArrayEquals(new double[]{51.516, 2.2046}, Utilitys.latLonFromUtm(" 31n  444806 5707508"), 1e-4);

        // Format 4 gives zone, band, two-letter square, then five-digit easting and northing; at
        // 0° latitude, 3° longitude both offsets are 00000.
        assertEquals("31NEA 00000 00000", format(0, 3, 4));
        assertTrue(format(48.8583701, 2.2944813, 4).startsWith("31UDQ "));
        assertTrue(format(-22.9519, -43.2105, 4).startsWith("23KPQ "));
        assertTrue(format(-33.8568, 151.2153, 4).startsWith("56HLH "));
        assertTrue(format(40.6892, -74.0445, 4).startsWith("18TWL "));
        assertArrayEquals(new double[]{-33.8568, 151.2153}, Utilitys.latLonFromMgrs(format(-33.8568, 151.2153, 4)), 1e-4);

        // Text that cannot be parsed yields {0, 0} rather than an exception.
        assertArrayEquals(new double[]{0, 0}, Utilitys.latLonFromUtm("garbage"), 0);
        assertArrayEquals(new double[]{0, 0}, Utilitys.latLonFromMgrs("xx"), 0);
    }

    /** The about dialog shows the manifest's version. */
    @Test
    public void aboutDialogShowsVersion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog about = Dialogs.getAbout(activity);
        about.show();
        // The dialog's whole view tree is searched, since the version text's view id is not used.
        assertTrue(text(about.getWindow().getDecorView()).contains("Version 1.0"));
    }

    /**
     * Walks the tree depth-first and adds each TextView's text on its own line.
     */
    private static String text(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
