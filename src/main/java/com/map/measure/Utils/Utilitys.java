/*
 * Static helpers for a map measuring app. They cover keyboard, toast and dialog handling, date
 * text formatting, great-circle distances and unit conversion, and writing coordinates in one of
 * five notations. They also parse UTM, MGRS and degree-minute text back to latitude and longitude,
 * and share or export point lists as plain text, KML, KMZ or CSV. Every
 * getFormattedLocationInDegree overload ends in the six-argument version, which dispatches on a
 * coordinate type read from MySharedPreferences when the caller gives none. Point lists are stored
 * as "lat&lng" strings by convertListCoordinatesToListString and read back by
 * getListCoordinatesFromListString. exportMarkersToKML builds the KML text used by both the KMZ
 * export and shareFile. The only shared mutable state is the static toast and the static logger.
 */
package com.map.measure.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.SphericalUtil;
import com.map.measure.BaseActivity;
import com.map.measure.R;
import com.map.measure.Util;
import com.map.measure.model.MySharedPreferences;
import com.worldwind.geom.coords.MGRSCoord;
import com.worldwind.geom.coords.UTMCoord;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.geom.Angle;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Stack;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every SimpleDateFormat in this class is built without a Locale, so month and weekday names
 * follow the device's default locale; the annotation silences the lint warning about that.
 */
@SuppressLint("SimpleDateFormat")
public class Utilitys {
    /**
     * Logger used through its e method for the diagnostic lines written by listAssetFiles,
     * CalculationByDistance and convertGPSPointToDecimal.
     */
    public static DLog log = new DLog();
    public static final String TAG = "Utilitys";
    public static final String HOME_ACTION = "com.cinema.app.MainActivity.status";
    public static final String MENU_LEFT_ITEM_NAME = "item_left_name";
    public static final String MENU_RIGHT_ITEM_NAME = "item_right_name";

    /**
     * Holds the last toast shown by showToast, so the next call can cancel it before showing a new
     * one; only one toast from these helpers is on screen at a time.
     */
    public static Toast toast;

    /**
     * Replace whitespace and every other non-alphanumeric character by _
     */
    public static String formatName(String name) {
        // Whitespace is replaced first, then each run of remaining non-alphanumeric characters
        // becomes a single underscore; e.g. " My Map 1! " trims to "My Map 1!", becomes
        // "My_Map_1!", then "My_Map_1_".
        return name.trim().replaceAll("\\s", "_").replaceAll("[^a-zA-Z0-9_]+", "_");
    }
    /**
     * hide keyboard if it is showed
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        // getCurrentFocus returns null when no view in the window has focus, and there is then no
        // window token to hide the keyboard from, so the null check makes the call a no-op.
        View view = activity.getCurrentFocus();

        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Unlike the single-argument overload, the caller chooses the view whose window token is used,
     * and flag 0 hides the keyboard however it was shown.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first so the forced keyboard attaches to this EditText; SHOW_FORCED keeps
     * it open until it is hidden explicitly.
     */
    public static void showKeyBoard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Keeps only characters Character.isDigit accepts, in their order; e.g. "a1-b2c3" gives "123",
     * and a string with no digits gives "".
     */
    public static String getDigitInString(String string) {

        String result = "";
        int len = string.length();
        for (int i = 0; i < len; i++) {
            Character character = string.charAt(i);
            if (Character.isDigit(character))
                result = result + character;
        }
        return result;
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi divided by the 160 dpi baseline gives the scale; on a 480 dpi screen the
        // factor is 3, so 10 dp becomes 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel with the same factor; 30 px on a 480 dpi screen gives 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // Only whether the lookup throws matters; the returned PackageInfo is ignored, and
            // NameNotFoundException means no such package.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * compareTwoDates
     *
     * @return if first is newer than second -> return 1; else if source is
     * equal return result is 0 else return -1
     */
    public static int compareTwoDates(Date first, Date second) {
        // A null on either side is reported as -1, the same value as "first is older", so callers
        // cannot tell the two cases apart from the result.
        if (first == null || second == null) {
            return -1;
        }
        int result = first.compareTo(second);
        // Date.compareTo can return any sign magnitude, so it is folded to exactly 1, 0 or -1.
        return (result > 0) ? 1 : (result == 0) ? 0 : -1;
    }

    public static String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return df.format(date);
    }

    public static String getCurrentDate_2() {
        // The pattern has two spaces between the date and the time, and HH gives 24-hour time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return df.format(date);
    }

    public static String getCurrentDate(String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date date = new Date(System.currentTimeMillis());
        return df.format(date);
    }

    public static Date convertStringToData(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // On text that does not match yyyy-MM-dd, the ParseException is printed and null is
            // returned.
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String convertDateTime(String datetime) {
        {
            // Input is the weekday, day, month name, year, time and zone form; output drops
            // seconds and zone and puts two spaces before the hour.
            String inputPattern = "EEE, dd MMM yyyy HH:mm:ss z";
            String outputPattern = "EEE, dd MMM yyyy  HH:mm";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = null;
            String str = "";
            try {
                date = inputFormat.parse(datetime);

                str = outputFormat.format(date);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }
    }

    public static String convertDateTimeZone(String timeStr) {

        {
            String inputPattern = "EEE, dd MMM yyyy HH:mm:ss z";
            String outputPattern = "EEE, dd MMM yyyy  HH:mm";

            // UTC time date input format
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            // Parsing is set to UTC and output to the device's default zone, so the same instant
            // is shown in local time.
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;
            try {
                date = inputFormat.parse(timeStr);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            // TimeZone output define
            outputFormat.setTimeZone(TimeZone.getDefault());

            String str = "";
            try {
                // If parsing failed, date is still null and format throws; the catch below turns
                // that into "".
                str = outputFormat.format(date);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

    }

    /**
     * check internet connection
     *
     * @return true if the active network is wifi or mobile
     */
    public static boolean hasConnection(Context context) {
        if (context == null)
            return false;
        // Only the type of the active network is checked: Wi-Fi or mobile returns true, any other
        // type and no active network return false, and a null context returns false before the
        // service lookup.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;
            else
                activeNetwork.isConnected();
        }
        return false;
    }

    public static int getNumberRandom(int max) {
        Random rand = new Random();
        // Result lies in 0 to max-1; Random.nextInt throws IllegalArgumentException when max is 0
        // or negative.
        int num = rand.nextInt(max);
        return num;
    }

    public static boolean compareStringLength(String s1, String s2) {
        // Compares lengths only, not contents, and throws if either string is null.
        if (s1.length() == s2.length())
            return true;
        else
            return false;
    }

    /**
     * Strings containing "views" are split on single spaces, and marks are appended to the word
     * two places before certain words. Tracing "Clip 2 years ago 500 views": at "years" (index 2)
     * "Clip" becomes "Clip###", and at "views" (index 5) "ago" becomes "ago - ". The result is "
     * Clip### 2 years ago -  500 views", with a leading space from the join loop.
     */
    public static String parseString(String str) {
        if (str.contains("views")) {
            String[] arr = str.split(" ");
            for (int i = 0; i < arr.length; i++) {

                // The i >= 2 guard keeps i - 2 inside the array when a keyword is among the first
                // two words.
                if (i >= 2 && (arr[i].equals("months") || arr[i].equals("month") || arr[i].equals("year") || arr[i].equals("years")))
                    arr[i - 2] = arr[i - 2] + "###";

                if (i >= 2 && arr[i].equals("views"))
                    arr[i - 2] = arr[i - 2] + " - ";
            }
            String result = "";
            if (arr != null)
                for (String a : arr) {
                    result = result + " " + a;
                }
            return result;
        } else {
            return str;
        }
    }

    public static void getAppFromGoogleMarket(Context context, String app_name) {
        try {
            // The Play Store app handles the market scheme; when no activity resolves it, the web
            // URL is tried instead. An ActivityNotFoundException from that second attempt is not
            // caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_name)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + app_name)));
        }
    }

    /**
     * Same package lookup as isAppInstalled, with the same results.
     */
    public static boolean appInstalledOrNot(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Elapsed time from a "yyyy-MM-dd HH:mm:ss" string to now, in the largest unit that fits,
     * truncated by integer division. For example, 90 seconds ago passes 1 and 60 but is below
     * 3600, so the result is 90/60 = "1 minutes".
     */
    public static String getDuration(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String[] units = {"seconds", "minutes", "hours", "days"};
        int[] duration = {1, 60, 3600, 60 * 60 * 24};
        String date = "";
        try {
            Date d = simpleDateFormat.parse(time);
            long a = (d.getTime()) / 1000;
            long b = (System.currentTimeMillis()) / 1000;
            Long c = b - a;
            // Same-second and future times return "". That keeps c at 1 or more, so c <
            // duration[0] is never true and i - 1 below never becomes -1.
            if (c == 0)
                return "";
            if (a > b)
                return "";
            for (int i = 0; i < duration.length; i++) {
                if (c < duration[i]) {
                    return Long.toString(c / duration[i - 1]) + " " + units[i - 1];
                }
            }
            // Reached only when c is at least a full day, so it is shown in whole days.
            return Long.toString(c / duration[3]) + " " + units[3];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Bitmap takeScreenshot(Activity context) {
        View v = context.getWindow().getDecorView();
        ViewGroup vMain = (ViewGroup) v;
        // The decor view's first child is the layout spanning the screen; this cast assumes that
        // child is a ViewGroup.
        vMain = (ViewGroup) vMain.getChildAt(0); // the layout which spans the entire screen
        vMain.setDrawingCacheEnabled(true);
        vMain.buildDrawingCache();
        // The bitmap is copied before the drawing cache is disabled, because disabling it destroys
        // the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(vMain.getDrawingCache(true));
        vMain.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Reads the stream in 8 KB chunks until read returns -1 and returns every byte read; the
     * stream is not closed here.
     */
    private static byte[] getBytes(InputStream inputStream) throws IOException {
        byte[] data = new byte[8192];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while (true) {
            int nRead = inputStream.read(data);
            if (nRead == -1) {
                return baos.toByteArray();
            }
            baos.write(data, 0, nRead);
        }
    }

    public static String formatTimeDate(long time) {
        // MMMM gives the full month name, hh the 12-hour clock and aa the AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy  hh:mm aa");
        return dateFormat.format(new Date(time));
    }

    public static String formatDate(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        return dateFormat.format(new Date(time));
    }

    public static String formatDate(Date time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        return dateFormat.format(time);
    }

    public static String formatTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
        return dateFormat.format(new Date(time));
    }
    public static String formatTime(Date time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
        return dateFormat.format(time);
    }

    /**
     * Parses ISO-like text whose zone is a numeric offset such as +0700, matched by the Z letter.
     * Any failure is printed and returns 0, which is also the epoch value.
     */
    public static long formatTimeDate(String timeStr) {
        long timeL = 0l;
        try {
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ssZ";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);


        timeL = inputFormat.parse(timeStr).getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeL;
    }

    public static double roundOneDigit(double num) {
        double newNum = 0;
        try {
            // DecimalFormat uses the default locale and HALF_EVEN rounding, so 3.14159 gives "3.1"
            // and then 3.1.
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            newNum = Double.parseDouble(decimalFormat.format(num));

        } catch (Exception e) {
            // In locales with a comma decimal separator the first parse throws on "3,1"; the retry
            // swaps the comma for a dot before parsing.
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            newNum = Double.parseDouble(decimalFormat.format(num).replace(",", "."));

        }
        return newNum;
    }

    /**
     * round number - 2 digit
     *
     * @return num with 2 digit
     */
    public static double roundTwoDigit(double num) {
        double newNum = 0;
        try {
            // Same two-step approach as roundOneDigit with two decimals: 6.21371 gives "6.21", or
            // "6,21" which the catch turns into 6.21.
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            newNum = Double.parseDouble(decimalFormat.format(num));

        } catch (Exception e) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            newNum = Double.parseDouble(decimalFormat.format(num).replace(",", "."));

        }
        return newNum;
    }

    /**
     * convert 9.1456 -> 1456
     */
    public static int getNumberAfterDot(double num) {

        // Works on Double.toString text and parses everything after the first dot; e.g. 9.1456
        // gives 1456, and a whole number such as 9.0 gives 0.
        String str = "" + num;

        return Integer.parseInt(str.substring(str.indexOf('.') + 1));
    }

    /**
     * get files is stored in assets folder
     *
     * @return a list of file names
     */
    public static String[] listAssetFiles(Context context, String folder_name) {

        String[] list;
        try {
            // AssetManager.list returns an empty array for a file or a missing path, so only a
            // non-empty folder returns a list; an empty result or an IOException gives null.
            list = context.getAssets().list(folder_name);
            if (list.length > 0) {
                // This is a folder
                log.e("listAssetFiles", folder_name + " length = " + list.length);
                return list;
            }

        } catch (IOException e) {
        }

        return null;
    }

    /**
     * Show Toast
     */
    public static void showToast(Context context, String content) {
        // The defaults are centred and long.
        showToast(context, content, true);
    }

    public static void showToast(Context context, String content, boolean gravity) {
        showToast(context, content, gravity, true);
    }

    public static void showToast(Context context, String content, boolean gravity, boolean isLong) {
        // Cancelling the previous toast keeps rapid calls from queueing several toasts one after
        // another.
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(context, content, (isLong) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // When true, the toast is centred on screen with no offset; when false, the system's
        // default position is kept.
        if (gravity)
            toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // Calculation By Distance
    public static double CalculationByDistanceMeter(LatLng StartP, LatLng EndP) {
        // Haversine great-circle distance on a sphere of radius 6371 km, returned in metres; e.g.
        // one degree of latitude gives about 111195 m.
        int Radius = 6371;// radius of earth in Km
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // c is the central angle in radians, and multiplying by the radius gives the arc length in
        // kilometres.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(km));

        double meter = km * 1000;
        return meter;
    }


    // Calculation By Distance
    public static String CalculationByDistance(LatLng StartP, LatLng EndP,String distance_unit) {
        // The haversine computation here matches CalculationByDistanceMeter, but the result is
        // text rounded to two decimals.
        int Radius = 6371;// radius of earth in Km
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(valueResult / 1));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        String radius = "";
        // Any unit other than "km", compared ignoring case, is treated as miles, using 0.621371
        // miles per km; e.g. 10 km gives "10.0" for km and "6.21" otherwise.
        if(distance_unit.equalsIgnoreCase("km"))
            radius = roundTwoDigit(valueResult) + "";
        else
            radius = roundTwoDigit(valueResult * 0.621371) + "";//mile
        log.e("Radius Value", radius);

        return radius;
    }

    /**
     * param: km unit
     * return: mile unit
     * convert unit
     */
    public static String convertKmToMile(double valueResult) {
        String radius = "";
        // Multiplies by 0.621371 and rounds to two decimals; 10 gives "6.21".
        radius = roundTwoDigit(valueResult * 0.621371) + "";//miles
        return radius;
    }

    /**
     * Converts a value written as "...k..." (km) into a text in miles, "" if it can't be parsed
     */
    public static String convertKmToMile(String radius) {

        try {
            // Everything before the first "k" is taken as the number; e.g. "12.5 km" gives "12.5
            // ", then 7.7671375 miles, which rounds to "7.77 miles".
            int index = radius.indexOf("k");
            radius = radius.substring(0, index);

            // Double parsing trims surrounding whitespace, so the space left before "km" is
            // accepted.
            double valueResult = new Double(radius);

            radius = convertKmToMile(valueResult) + " miles";
        } catch (Exception e){
            radius = "";
        }
        return radius;
    }

    /**
     * default value decimal before is 8 digits
     */
    public synchronized static String getFormattedLocationInDegree(Context context, LatLng latLng) {
        // Uses the stored coordinate type and 8 decimals, in the non-single-line layout.
        return getFormattedLocationInDegree(context, latLng.latitude, latLng.longitude, false);
    }

    /**
     * Base on user setting values to get coordinates respective
     *
     * @param singleLine - ","
     */
    public synchronized static String getFormattedLocationInDegree(Context context, LatLng latLng, boolean singleLine, int totalDecimalDigits) {
        // The coordinate type comes from the user's stored setting; the caller fixes only the
        // layout and the decimal count.
        int coordinateType = MySharedPreferences.getInstance(context).getCoordinateType();
        return getFormattedLocationInDegree(context, latLng.latitude, latLng.longitude, singleLine, coordinateType, totalDecimalDigits);

    }

    /**
     * Base on user setting values to get coordinates respective
     *
     * @return string coordinate base on user setting values of coordinates format
     */
    public synchronized static String getFormattedLocationInDegree(Context context, double latitude, double longitude) {
        return getFormattedLocationInDegree(context, latitude, longitude, false);
    }

    /**
     * default value decimal before is 8 digits
     *
     * @param singleLine - ","
     */
    public synchronized static String getFormattedLocationInDegree(Context context, double lat, double lon, boolean singleLine) {
        // The 8-decimal default is added by the next overload down.
        return getFormattedLocationInDegree(context, lat, lon, singleLine, MySharedPreferences.getInstance(context).getCoordinateType());
    }

    /**
     * default value decimal before is 8 digits
     */
    public synchronized static String getFormattedLocationInDegree(Context context, double latitude, double longitude, boolean singleLine, int coordinateType) {
        return getFormattedLocationInDegree(context, latitude, longitude, singleLine, coordinateType, 8);
    }

    /**
     * Lets a caller force a notation regardless of the setting, as shareMapMarks does with types 3
     * and 4.
     */
    public synchronized static String getFormattedLocationInDegree(Context context, LatLng latLng, int coordinateType) {
        return getFormattedLocationInDegree(context, latLng.latitude, latLng.longitude, false, coordinateType, 8);
    }

    /**
     * @param singleLine - ","
     */
    public synchronized static String getFormattedLocationInDegree(Context context, double latitude, double longitude, boolean singleLine, int coordinateType, int totalDecimalDigits) 
	{
        // Coordinate type 0 gives degrees, minutes and whole seconds; 1 gives rounded decimal
        // degrees; 2 gives degrees and decimal minutes; 3 gives UTM; 4 gives MGRS; any other value
        // gives "". The singleLine flag picks between the lat_long_n and lat_long string resources
        // for types 0 and 1.
        if (coordinateType == 0) {
            try {
                // Rounding to whole seconds first and splitting with integer division keeps
                // seconds from reaching 60. For 10.5: 37800 s gives 10 degrees, remainder 1800, 30
                // minutes and 0 seconds. For -10.5 the quotient is -10 and the remainder is made
                // positive with abs.
                int sec = (int) Math.round(latitude * 3600);
                int deg = sec / 3600;
                sec = Math.abs(sec % 3600);
                int min = sec / 60;
                sec = sec % 60;

                int lngSec = (int) Math.round(longitude * 3600);
                int lngDeg = lngSec / 3600;
                lngSec = Math.abs(lngSec % 3600);
                int lngMin = lngSec / 60;
                lngSec = lngSec % 60;

                // The hemisphere letter comes from the sign of the input, not of deg, because deg
                // is 0 for values between -1 and 0; e.g. -0.5 shows as 0 degrees 30 minutes S.
                String signHemiNS = (latitude >= 0) ? "N" : "S";//bac | nam
                String signHemiEW = (longitude >= 0) ? "E" : "W";

                return context.getString(singleLine ? R.string.lat_long_n : R.string.lat_long,
                        Math.abs(deg) + context.getString(R.string.ic_do) + min + "'" + sec + "\" " + signHemiNS,
                        Math.abs(lngDeg) + context.getString(R.string.ic_do) + lngMin + "'" + lngSec + "\" " + signHemiEW);
            } catch (Exception e) {
                // If any step throws, the raw decimal values are shown in the same template.
                return context.getString(singleLine ? R.string.lat_long_n : R.string.lat_long, latitude + "", longitude + "");
            }

        } else if (coordinateType == 1) {
            // Rounds to 7 decimals when totalDecimalDigits is 7, and to 8 otherwise.
            return context.getString(singleLine ? R.string.lat_long_n : R.string.lat_long, roundDigits(latitude,totalDecimalDigits), roundDigits(longitude,totalDecimalDigits));
        } else if (coordinateType == 2) {
            return convertDecimalToGPSPoint(context, latitude, longitude, singleLine);
        } else if (coordinateType == 3) {
            return utmFromLatLon(latitude, longitude,singleLine);
        } else if (coordinateType == 4) {
            return mgrsFromLatLon(latitude, longitude);
        }
        return "";
    }

    /**
     * Any digit count other than 7 falls back to 8 decimals.
     */
    public static double roundDigits(double longitude,int totalDecimalDigits) {
        if(totalDecimalDigits == 7)
            return round_7_Digits(longitude);
        else if(totalDecimalDigits == 8)
            return round_8_Digits(longitude);

        return round_8_Digits(longitude);
    }


    /**
     * round number - 7 digits
     *
     * @return num with 7 digit
     */
    public static double round_7_Digits(double num) {
        double newNum = 0;
        try {

            // Tries the shared seven-decimal formatter from BaseActivity first, swapping a comma
            // for a dot so locales with comma decimals still parse.
            return Double.parseDouble(BaseActivity.formatter_seven_dec.format(num).replace(",", "."));

        } catch (Exception ex1) {

            // The fallbacks try two local patterns in turn; if all three attempts throw, 0 is
            // returned.
            try {
                DecimalFormat decimalFormat = new DecimalFormat("#.0000000");
                return newNum = Double.parseDouble(decimalFormat.format(num));
            }
            catch (Exception e) {
                try {
                    DecimalFormat decimalFormat = new DecimalFormat("#,0000000");
                    return Double.parseDouble(decimalFormat.format(num));
                }catch (Exception ex2) {}
            }
        }

        return newNum;
    }
    /**
     * round number - 8 digit
     *
     * @return num with 8 digit
     */
    public static double round_8_Digits(double num) {
        double newNum = 0;
        try {
            // Same three-attempt chain as round_7_Digits, using the eight-decimal formatter and
            // patterns.
            return Double.parseDouble(BaseActivity.formatter_eight_dec.format(num).replace(",", "."));

        } catch (Exception ex1) {

            try {
                DecimalFormat decimalFormat = new DecimalFormat("#.00000000");
                return newNum = Double.parseDouble(decimalFormat.format(num));
            }
            catch (Exception e) {
                try {
                    DecimalFormat decimalFormat = new DecimalFormat("#,00000000");
                    return Double.parseDouble(decimalFormat.format(num));
                }catch (Exception ex2) {}
            }
        }

        return newNum;
    }

    public static String mgrsFromLatLon(double latitude, double longitude) {
        String mgrs = "";

        try {
            // The WorldWind MGRS conversion; any exception from it, including an out-of-range
            // latitude, yields "".
            MGRSCoord mgrsCoord = MGRSCoord.fromLatLon(Angle.fromDegrees(latitude), Angle.fromDegrees(longitude));

            if (mgrsCoord != null)
                mgrs = mgrsCoord.toString();
        } catch (Exception e) {

        }

        return mgrs;
    }

    public static String utmFromLatLon(double latitude, double longitude,boolean multiLine)
    {
        String utm = "";

        try {
            UTMCoord utmCoord = UTMCoord.fromLatLon(Angle.fromDegrees(latitude), Angle.fromDegrees(longitude));

            if (utmCoord != null) {
                // toString2 is the UTM text form used here; the multiLine argument does not affect
                // the output, and any exception leaves "".
                utm = utmCoord.toString2();
            }
        } catch (Exception e) {

        }
        return utm;
    }

    /**
     * Parses text of the form zone+band letter, easting, northing separated by spaces, using the
     * zone number and an N/S hemisphere letter. Any failure along the way, including missing parts
     * or a bad number, returns {0, 0}.
     */
    public static double[] latLonFromUtm(String utm) 
	{
        double[] latLng = new double[2];
        try {
            // expected input like: 31U 0444806.8 5707508.6
            if (TextUtils.isEmpty(utm))
                throw new IllegalArgumentException("String Is Null");
            utm = utm.trim().toUpperCase();

            // Runs of spaces are collapsed first so the split below yields exactly the zone,
            // easting and northing parts, even when the user typed extra spaces.
            utm = replaceMoreSpaceToOneSpace(utm);
            String[] arr = utm.split(" ");

            String seg1 = arr[0];//31N
            int index = 0;
            // Stops at the first character sorting after '9', i.e. the first letter; for "31N"
            // index ends at 2, giving zone "31" and hemisphere "N".
            while (index < seg1.length()) {
                char c = seg1.charAt(index);
                if (c > '9') {
                    break;//break loop index have result = index of item 31
                }
                index++;
            }

            String zone = seg1.substring(0, index);//31
            String hemisphere = seg1.substring(index);//N

            // N and S are mapped to the WorldWind hemisphere keys; any other letter is passed
            // through to fromUTM unchanged.
            if (hemisphere.equalsIgnoreCase("N"))
                hemisphere = AVKey.NORTH;
            else if (hemisphere.equalsIgnoreCase("S"))
                hemisphere = AVKey.SOUTH;

            String easting = arr[1];
            String northing = arr[2];
            UTMCoord utmCoord = UTMCoord.fromUTM(Integer.parseInt(zone), hemisphere, Double.parseDouble(easting), Double.parseDouble(northing));
            latLng[0] = utmCoord.getLatitude().degrees;
            latLng[1] = utmCoord.getLongitude().degrees;

        } catch (Exception e) {
            latLng[0] = 0;
            latLng[1] = 0;
        }
        return latLng;
    }

    public static double[] latLonFromMgrs(String mgrs) {
        double latLng[] = new double[2];
        try {

            // MGRSCoord parses the whole text; any parse exception gives {0, 0}.
            MGRSCoord coord = MGRSCoord.fromString(mgrs);

            latLng[0] = coord.getLatitude().degrees;
            latLng[1] = coord.getLongitude().degrees;
        } catch (Exception e) {
            latLng[0] = 0;
            latLng[1] = 0;
        }
        return latLng;
    }

    /**
     * Produces degrees and decimal minutes. For 12.5, degrees is 12 and minutes is 0.5 × 60 = 30,
     * formatted with four decimals. The hemisphere uses strict > 0, so exactly 0 gets S or W. When
     * singleLine is true the two halves are joined by a newline, otherwise by a comma and two
     * spaces.
     */
    public static String convertDecimalToGPSPoint(Context context, double lat, double lng, boolean singleLine) {
        String lat_long = "";
        int lat_degrees = (int) Math.abs(lat);
        String minutes_lat = BaseActivity.formatter_four_dec.format((Math.abs(lat) - lat_degrees) * 60);
        String compass_lat = (lat > 0) ? "N" : "S";

        int lng_degrees = (int) Math.abs(lng);
        String minutes_lng = BaseActivity.formatter_four_dec.format((Math.abs(lng) - lng_degrees) * 60);
        String compass_lng = (lng > 0) ? "E" : "W";

        lat_long = context.getString(R.string.ddd_mm_mmm, lat_degrees + "", (minutes_lat + " " + compass_lat));
        lat_long = lat_long + (singleLine ? "\n" : ",  ");
        lat_long += context.getString(R.string.ddd_mm_mmm, lng_degrees + "", (minutes_lng + " " + compass_lng));

        return lat_long;
    }

    public static String replaceMoreSpaceToOneSpace(String inputString) {
        // Only space characters are collapsed, not tabs or newlines, and the result is trimmed.
        return inputString.replaceAll("( +)", " ").trim();
    }

    public static String convertMileToKm(double valueResult) {
        String radius = "";
        // 1.60934 km per mile with two-decimal rounding; 10 miles gives "16.09".
        radius = roundTwoDigit(valueResult * 1.60934) + "";
        return radius;
    }

    /**
     * Show alert dialog with message content
     */
    public static void showAlertMessage(Context context, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content);
        // The OK button only dismisses the dialog; nothing else happens on any button.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
	
    /**
    * Start App with only package name!
    **/
    public static void startAppOnDevice(Context context, String packageName){
        try{
            // Any exception, including having no launch intent for the package, is swallowed, so
            // the call does nothing when the app can't be started.
            Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(i);
        }catch(Exception e){

        }
    }

    /**
     * The view must already be laid out, because its current width and height size the ARGB_8888
     * bitmap. The background drawable is painted first, then the view draws on top of it.
     */
    public static Bitmap getBitmapFromView(Context context, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Corners lie r√2 away at bearings 225° (south-west) and 45° (north-east), giving a box that
     * extends about r metres from the centre on each side.
     */
    private static LatLngBounds toBounds(LatLng center, double radiusInMeters) {
        double distanceFromCenterToCorner = radiusInMeters * Math.sqrt(2.0);
        LatLng southwestCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0);
        return new LatLngBounds(southwestCorner, northeastCorner);
    }

    /**
     * Keeps the current visible centre and moves the camera so a square about 2r metres across
     * fits the screen with 50 px padding; r is in metres.
     */
    public static void updateMapCycleWithRadius(double r, GoogleMap mMap) {
        VisibleRegion vr = mMap.getProjection().getVisibleRegion();
        Location centerLocation = new Location("center");

        centerLocation.setLatitude(vr.latLngBounds.getCenter().latitude);
        centerLocation.setLongitude(vr.latLngBounds.getCenter().longitude);
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(toBounds(new LatLng(centerLocation.getLatitude(), centerLocation.getLongitude()), (r)), 50));
    }

    /**
     * calculate radius distance center to left to middle
     */
    public static double radiusCenterToLeft(GoogleMap mMap, boolean isLeft) {

        // Distances are measured from the centre of the visible bounds to the midpoint of the left
        // edge or of the bottom edge.
        VisibleRegion vr = mMap.getProjection().getVisibleRegion();

        double top = vr.latLngBounds.northeast.latitude;
        double right = vr.latLngBounds.northeast.longitude;
        double bottom = vr.latLngBounds.southwest.latitude;
        double left = vr.latLngBounds.southwest.longitude;

        Location centerLocation = new Location("center");
        centerLocation.setLatitude(vr.latLngBounds.getCenter().latitude);
        centerLocation.setLongitude(vr.latLngBounds.getCenter().longitude);

        Location middleLeftLocation = new Location("middle_left_center");
        middleLeftLocation.setLatitude(centerLocation.getLatitude());
        middleLeftLocation.setLongitude(left);

        Location middleBottomLocation = new Location("middle_bottom_center");
        middleBottomLocation.setLatitude(bottom);
        middleBottomLocation.setLongitude(centerLocation.getLongitude());

        // Location.distanceTo returns metres as a float; isLeft picks the horizontal half-width,
        // otherwise the vertical half-height.
        float distance = centerLocation.distanceTo(isLeft ? middleLeftLocation : middleBottomLocation);

        return distance;

    }

    /**
     * Same points as radiusCenterToLeft, but the distance comes from SphericalUtil's
     * spherical-earth formula, in metres, as a double.
     */
    public static double radiusCenterToLeftByEART_RADIUS(GoogleMap mMap, boolean isLeft) {

        VisibleRegion vr = mMap.getProjection().getVisibleRegion();

        double top = vr.latLngBounds.northeast.latitude;
        double right = vr.latLngBounds.northeast.longitude;
        double bottom = vr.latLngBounds.southwest.latitude;
        double left = vr.latLngBounds.southwest.longitude;

        LatLng centerLocation = new LatLng(vr.latLngBounds.getCenter().latitude,vr.latLngBounds.getCenter().longitude);

        LatLng middleLeftLocation = new LatLng(centerLocation.latitude,left);

        LatLng middleBottomLocation = new LatLng(bottom,centerLocation.longitude);

        double distance = SphericalUtil.computeDistanceBetween(centerLocation, isLeft ? middleLeftLocation : middleBottomLocation);

        return distance;

    }

    public static void shareMapMarks(List<LatLng> pointArr, Context context) {
        try {
            String inputText = "";
            // The "(N Points)" header is added only for three or more points.
            if (pointArr.size() >= 3)
                inputText = "(" + pointArr.size() + " Points)\n";
            for (int i = 0; i < pointArr.size(); i++) {
                // Points are listed first as decimal pairs with the seven-decimal formatter, then
                // again in UTM (type 3) and MGRS (type 4), all in list order.
                inputText += BaseActivity.formatter_seven_dec.format(pointArr.get(i).latitude) + "," + BaseActivity.formatter_seven_dec.format(pointArr.get(i).longitude) + "\n";
            }

            inputText += "\n(UTM format)\n";
            for (int i = 0; i < pointArr.size(); i++) {
                inputText += getFormattedLocationInDegree(context, pointArr.get(i),3) + "\n";
            }

            inputText += "\n(MGRS format)\n";
            for (int i = 0; i < pointArr.size(); i++) {
                inputText += getFormattedLocationInDegree(context, pointArr.get(i), 4) + "\n";
            }

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "List marks");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, inputText);
            // Any exception while building or sending the text is swallowed, so the share sheet
            // simply does not appear.
            context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_content)));

        } catch (Exception e) {

        }

    }

    public static void shareMapMarks(ArrayList<String> arrayListMark, Context context) {
        try {
            String inputText = "";
            for (String item : arrayListMark) {
                // Items are in the "lat&lng" form made by convertListCoordinatesToListString; the
                // ampersand becomes a comma so each line reads as a plain pair.
                inputText += item.replace("&", ",") + "\n";
            }

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "List marks");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, inputText);
            context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_content)));

        } catch (Exception e) {

        }

    }

    /**
     *
     * @param gpsLat  e.g. N 12 34.5678
     * @param gpsLng  e.g. E 123 45.6789
     * @return Latitude, Longitude
     */
    public static ArrayList<Double> convertGPSPointToDecimal(String gpsLat, String gpsLng) {
        double lat = 0,lng = 0;
        ArrayList<Double> results = new ArrayList<Double>();
        try {

            String[] lat_sub = gpsLat.split(" ");
            String compass_lat = lat_sub[0];
            String deg_lat = lat_sub[1];
            String minutes_lat = lat_sub[2];

            String[] lng_sub = gpsLng.split(" ");
            String compass_lng = lng_sub[0];
            String deg_lng = lng_sub[1];
            String minutes_lng = lng_sub[2];

            lat = getSign(compass_lat) * (Integer.valueOf(deg_lat) + convertFromDegreesToDecimal(Double.valueOf(minutes_lat)));
            lng = getSign(compass_lng) * (Integer.valueOf(deg_lng) + convertFromDegreesToDecimal(Double.valueOf(minutes_lng)));

            log.e(TAG,"convertGPSPointToDecimal to Lat:" + lat + " lng: " + lng);

            results.add(lat);
            results.add(lng);

        } catch (Exception e) {
            results.add(0.0);
            results.add(0.0);
        }
        return results;
    }

    private static int getSign(String compass) {
        int compassSign = 1;

        // Only N and E, ignoring case, are positive; S, W and any other text give -1.
        if (compass.equalsIgnoreCase("N") || compass.equalsIgnoreCase("E"))
            compassSign = 1;
        else
            compassSign = -1;

        return compassSign;
    }

    // minutes -> fraction of a degree
    private static double convertFromDegreesToDecimal(Double minutes) {
        // Divides minutes by 60 to get a fraction of a degree; e.g. 30 gives 0.5.
        return minutes / 60;
    }

    public static void shareLocation(Context context, String Location) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Location);
        // Shares the given text through the system chooser with an empty subject.
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_location_title)));
    }

    public static boolean checkLatitude(String str) {

        try {
            // Text is trimmed and parsed, then checked against the inclusive range -90 to 90;
            // unparsable or null input returns false.
            Double x = Double.valueOf(str.trim());
            if (x >= -90 && x <= 90) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;

    }

    public static boolean checkLongitude(String str) {

        try {
            Double x = Double.valueOf(str.trim());
            // Same check as checkLatitude with the inclusive range -180 to 180.
            if (x >= -180 && x <= 180) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;

    }

    public static boolean checkMinute(String str) {

        try {
            Double x = Double.valueOf(str.trim());
            // Accepts 0 to 60 inclusive, so exactly 60 passes.
            if (x >= 0 && x <= 60) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;

    }

    public static boolean checkSecond(String str) {

        try {
            Double x = Double.valueOf(str.trim());
            // Same inclusive 0 to 60 range as checkMinute.
            if (x >= 0 && x <= 60) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;

    }

    public static boolean checkLatitude(Double value) {

        // Boxed overloads use the same inclusive ranges as the string versions.
        if (value >= -90 && value <= 90) {
            return true;
        }

        return false;

    }

    public static boolean checkLongitude(Double value) {

        if (value >= -180 && value <= 180) {
            return true;
        }

        return false;

    }

    public static boolean checkMinute(Double value) {

        if (value >= 0 && value <= 60) {
            return true;
        }

        return false;

    }

    public static boolean checkSecond(Double value) {

        if (value >= 0 && value <= 60) {
            return true;
        }

        return false;

    }

    public static ArrayList<String> convertListCoordinatesToListString(List<LatLng> listCoordinates) {
        ArrayList<String> listStringCoordinates = new ArrayList<String>();
        for (LatLng latLng : listCoordinates) {
            // Each point becomes "lat&lng" using Double.toString, which does not depend on locale,
            // so getListCoordinatesFromListString can parse it back exactly.
            listStringCoordinates.add(latLng.latitude + "&" + latLng.longitude);
        }

        return listStringCoordinates;
    }

    public static ArrayList<String> convertListCoordinatesToListString(Stack<LatLng> listCoordinates) {
        ArrayList<String> listStringCoordinates = new ArrayList<String>();
        // A Stack iterates from bottom to top, so the output keeps insertion order.
        for (LatLng latLng : listCoordinates) {
            listStringCoordinates.add(latLng.latitude + "&" + latLng.longitude);
        }

        return listStringCoordinates;
    }

    public static ArrayList<LatLng> getListCoordinatesFromListString(ArrayList<String> listStringCoordinates) {
        ArrayList<LatLng> listCoordinates = null;
        try {
            // A single malformed entry discards the whole result and returns null instead of a
            // partial list.
            listCoordinates = new ArrayList<LatLng>();
            for (String latLng : listStringCoordinates) {
                String[] cor = latLng.split("&");
                listCoordinates.add(new LatLng(Double.parseDouble(cor[0]), Double.parseDouble(cor[1])));
            }
        } catch (Exception e) {
            listCoordinates = null;
        }
        return listCoordinates;
    }

    public static String exportMarkersToKML(List<LatLng> markers) {
        // Start building the datastring
        final StringBuilder data = new StringBuilder((markers.size() + 3) * 500);
        // Add the description for the KML file
        data.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        data.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n");
        data.append("<Document>\n");
        data.append("<name>Document.kml</name>\n");

        // Add the definition of our icon.
        data.append("<Style id=\"blueMarker\">\n");
        data.append("<LabelStyle>\n");
        data.append("<color>#ff00ff00</color>\n");
        data.append("</LabelStyle>\n");
        data.append("</Style>\n");

        // The first Placemark is one LineString through all markers in list order, so the exported
        // path follows the order in which the points were given.
        data.append("<Placemark>\n");
        data.append("<LineString>\n");
        data.append("<coordinates>\n");
        for (LatLng latLng : markers)
            data.append(String.format("%s,%s,0.\n", latLng.longitude, latLng.latitude));

        data.append("</coordinates>\n");
        data.append("</LineString>\n");
        data.append("<Style>\n");
        data.append("<LineString>\n");
        data.append("<color>#fffff600</color>\n");
        data.append("</LineString>\n");
        data.append("</Style>\n");
        data.append("</Placemark>\n");

        // Add all of the markers from the map into the string
        for (int i = 0; i < markers.size(); ++i) {
            LatLng m = markers.get(i);
            data.append("<Placemark>\n");
            data.append(String.format("<name>%s</name>\n", "#" + (i + 1)));

            data.append("<styleUrl>#blueMarker</styleUrl>\n");
            data.append("<Point>\n");
            data.append(String.format("<coordinates>%s,%s,0</coordinates>\n", m.longitude, m.latitude));
            data.append("</Point>\n");
            data.append("</Placemark>\n");
        }

        // Finish and output the data
        data.append("</Document>\n");
        data.append("</kml>\n");

        return data.toString();
    }

    /**
     * Writes the KML text as the single entry of a zip, points.kmz, in the export folder on
     * external storage, replacing any earlier file. An IOException returns null.
     */
    public static File exportMarkersToKMZfile(Context context, List<LatLng> markers) {
        try {
            String pointString = exportMarkersToKML(markers);

            File dirExternal = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.export_folder_name));
            //check exists folder if not exists create
            if (!dirExternal.exists()) {
                // mkdir creates only the last directory level; its result is not checked, so a
                // failure shows up as an IOException when the file is opened.
                dirExternal.mkdir();
            }

            File newFileExportedLatlng = new File(dirExternal, "points.kmz");
            ZipOutputStream output = new ZipOutputStream(new FileOutputStream(newFileExportedLatlng));
            try {
                // KML file name in zip file
                output.putNextEntry(new ZipEntry(context.getString(R.string.export_file_name_kml)));
                // getBytes uses the platform default charset while the XML header declares UTF-8;
                // on Android the default charset is UTF-8.
                output.write(pointString.getBytes());

                output.flush();
            } finally {
                // The stream is closed in finally, so the zip is finished and the file handle
                // released even when writing fails.
                output.close();
            }

            return newFileExportedLatlng;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Writes points.kml or points.csv into the export folder, depending on type compared ignoring
     * case, then shares it through FileProvider with temporary read permission. For any other type
     * sharedFile stays null.
     */
    public static void shareFile(Context context, Stack<LatLng> listLatLng,String type) {
        try {
            //check folder to create folder and save data in kml
            File dirExternal = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.export_folder_name));
            //check exists folder if not exists create
            if (!dirExternal.exists()) {
                dirExternal.mkdir();
            }
            File sharedFile = null;// final path saved data

            if(type.equalsIgnoreCase("kml")) {
                sharedFile = new File(dirExternal, "points.kml");
                BufferedWriter bw = new BufferedWriter(new FileWriter(sharedFile));
                try {
                    String pointString = exportMarkersToKML(listLatLng);
                    bw.write(pointString);
                } finally {
                    bw.close();
                }
            }
            else if(type.equalsIgnoreCase("csv")) {
                sharedFile = new File(dirExternal, "points.csv");
                // The CSV layout is written by Util.saveToFile.
                Util.saveToFile(sharedFile, listLatLng);

            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(android.content.Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.uri_share_file), sharedFile);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is set to CSV for both the CSV and the KML file.
            shareIntent.setType("text/comma-separated-values");
            context.startActivity(Intent.createChooser(shareIntent, null));
        } catch (Exception e) {
            e.printStackTrace();
            //show toast notify error
            Toast.makeText(context,context.getString(R.string.error,e.getClass().getSimpleName() + "\n" + e.getMessage()),Toast.LENGTH_LONG).show();
        }
    }
}
