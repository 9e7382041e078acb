/*
 * Wraps the app's default SharedPreferences in typed get and put methods, usually one pair per
 * setting, with the public string constants used as the storage keys. Each accessor passes its key
 * to the generic putXxxValue or getXxxValue helpers at the bottom. Those helpers look up the
 * default preferences for the stored context on every call and write through an Editor with
 * apply(). Reads use a fixed fallback (0, false or empty string) unless an overload supplies one.
 * getInstance offers a lazily created shared instance, but the public constructor also allows
 * separate ones; all of them use the same default preferences store.
 */
package com.map.measure.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.map.measure.Providers.MeasureType;
import com.map.measure.R;

/**
 * Caches no setting values: each getter reads the store afresh, so a value written through any
 * instance is seen by the next read through any other instance in the same process.
 */
public class MySharedPreferences {

    /**
     * Each key constant names one entry in the single default preferences file. Accessors that
     * share a constant read and write the same entry, so the stored type must match across them:
     * SharedPreferences throws ClassCastException when, for example, getInt finds a string stored
     * under that key.
     */
    public static final String WARNING_MEASURE_AREA = "WARNING_MEASURE_AREA";

    public static final String DATABASE_VERSION_KEY = "DATABASE_VERSION_KEY";
    public static final String FACEBOOK_EMAIL = "FACEBOOK_EMAIL";
    public static final String HIDE_LINE_TO_CENTER_CURSOR_CHECKBOX = "HIDE_LINE_TO_CENTER_CURSOR_CHECKBOX";
    public static final String INPUT_VIEW_INDEX = "INPUT_VIEW_INDEX";
    public static final String HAD_AUTO_OPEN_CLIPBOARD = "HAD_AUTO_OPEN_CLIPBOARD";
    public static final String ADMOB_EU_CONSENT = "ADMOB_EU_CONSENT";
    public static final String ADMOB_NO_PERSONALIZED = "ADMOB_NO_PERSONALIZED";

    // Lưu thời điểm cài app lần đầu tiên.
    public static final String APPLICATION_INSTALL_FIRST_TIME="APPLICATION_INSTALL_FIRST_TIME";

    // Facebook data
    public static final String USING_FACEBOOK_ACCOUNT = "USING_FACEBOOK_ACCOUNT";
    public static final String FACEBOOK_TOKEN = "FACEBOOK_TOKEN";
    public static final String FACEBOOK_NAME = "FACEBOOK_NAME";
    public static final String FACEBOOK_FIRST_NAME = "FACEBOOK_FIRST_NAME";
    public static final String FACEBOOK_LAST_NAME = "FACEBOOK_LAST_NAME";
    public static final String FACEBOOK_BIRTHDAY = "FACEBOOK_BIRTHDAY";
    public static final String FACEBOOK_ID = "FACEBOOK_ID";
    public static final String TWEETER_NAME = "TWEETER_NAME";
    public static final String TWEETER_TOKEN = "TWEETER_TOKEN";
    public static final String TWEETER_ID = "TWEETER_ID";

    /**
     * ACCOUNT_TYPE holds one of the three int codes below. Because getIntValue falls back to 0, an
     * account type that was never saved reads back as CINEMA_ACCOUNT.
     */
    public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final int CINEMA_ACCOUNT = 0;
    public static final int FACEBOOK_ACCOUNT = 1;
    public static final int TWEETER_ACCOUNT = 2;

    public static final String USER = "USER";
    public static final String USER_ID = "USER_ID";
    public static final String PASS = "PASS";
    public static final String AVATAR_URL = "AVATAR_URL";

    public static final String LAT = "LAT";
    public static final String LNG = "LNG";

    public static final String SEARCH_CHOOSE_RADIO = "SEARCH_CHOOSE_RADIO";

    public static final String LOG_OUT = "LOG_OUT";

    public static final String MEASURE_TYPE = "MEASURE_TYPE";

    public static final String MAP_TYPE = "MAP_TYPE";

    public static final String PREF_SETTING_USER_ACCESS_TOKEN = "PREF_SETTING_USER_ACCESS_TOKEN";

    public static final String DON_VI = "DON_VI";

    public static final String COORDINATE_TYPE = "COORDINATE_TYPE";
    public static final String UNIT = "UNIT";

    public static final String HAD_OLD_DATA = "HAD_OLD_DATA";

    public static final String PRO_VERSION = "PRO_VERSION";

    public static final String MARKER_ICON = "MARKER_ICON";

    // xem có phai phiên bản mới hay không.
    public static final String HAVE_NEW_VERSION = "HAVE_NEW_VERSION";

    public static final String THEME_ID = "THEME_ID";

    public static final String THEME_INDEX = "THEME_INDEX";

    public static final String BACKGROUND_LEVEL = "BACKGROUND_LEVEL";

    public static final String LINE_IMG = "LINE_IMG";

    public static final String SIMPLE_COMPASS = "SIMPLE_COMPASS";

    public static final String SEARCH_PRE = "SEARCH_PRE";
    public static final String SPINNER_DM_1 = "SPINNER_DM_1";
    public static final String SPINNER_DM_2 = "SPINNER_DM_2";
    public static final String SPINNER_DMS_1 = "SPINNER_DMS_1";
    public static final String SPINNER_DMS_2 = "SPINNER_DMS_2";
    public static final String HIDE_ZOOM_OPTION_CHECKBOX = "HIDE_ZOOM_OPTION_CHECKBOX";
    public static final String HIDE_NUMBER_POINT_CHECKBOX = "HIDE_NUMBER_POINT_CHECKBOX";
    public static final String HIDE_DISTANCE_MARKER_CHECKBOX = "HIDE_DISTANCE_MARKER_CHECKBOX";
    public static final String HIDE_COORDINATE_REALTIME = "HIDE_COORDINATE_REALTIME";
    public static final String BACKGROUND = "BACKGROUND";
    public static String COUNT_START_APP = "COUNT_START_APP";

    public static final String IS_REMOVE_AD = "IS_REMOVE_AD";
    public static final String IS_OPEN_SHARE_MY_LOCATION = "IS_OPEN_SHARE_MY_LOCATION";
    public static final String IS_ENABLE_EXPORT_FILE = "IS_ENABLE_EXPORT_FILE";

    public static final String GOOGLE_MAP_SEARCH_KEYID = "GOOGLE_MAP_SEARCH_KEYID";
    public static final String GOOGLE_MAP_ELEVATION_KEYID = "GOOGLE_MAP_ELEVATION_KEYID";

    public static final String TOGGLE_CHECKED_DETAIL = "TOGGLE_CHECKED_DETAIL";

    // Lưu trạng thái xem cursor có đang hiệu ẩn tọa độ ở bản đồ hay không.
    public static final String HIDE_SEARCH_LAT_LONG = "HIDE_SEARCH_LAT_LONG";

    // Lưu trạng thái có đang đo real time hay không.
    public static final String MEASURE_REALTIME_STATUS = "MEASURE_REALTIME_STATUS";

    /**
     * Used for every preferences lookup and for resolving the string resources that act as
     * defaults. The shared instance keeps the context from the first getInstance call for as long
     * as it lives.
     */
    private Context context;
    private static MySharedPreferences instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards. The
     * context passed on later calls is ignored, so the stored context is whichever one the first
     * caller supplied.
     */
    public static MySharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new MySharedPreferences(context);
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Only stores the context; no preferences are read or written until a getter or setter runs.
     */
    public MySharedPreferences(Context context) {
        this.context = context;
    }

    /**
     * Spinner selections are kept as plain int positions, and a position never saved reads back as
     * 0, the first entry.
     */
    public void putSpinnerDMS_1_index(int index) {
        putIntValue(SPINNER_DMS_1, index);
    }

    public int getSpinnerDMS_1_index() {
        return getIntValue(SPINNER_DMS_1);
    }

    public void putSpinnerDMS_2_index(int index) {
        putIntValue(SPINNER_DMS_2, index);
    }

    public int getSpinnerDMS_2_index() {
        return getIntValue(SPINNER_DMS_2);
    }

    public void putSpinnerDM_1_index(int index) {
        putIntValue(SPINNER_DM_1, index);
    }

    public int getSpinnerDM_1_index() {
        return getIntValue(SPINNER_DM_1);
    }

    public void putSpinnerDM_2_index(int index) {
        putIntValue(SPINNER_DM_2, index);
    }

    public int getSpinnerDM_2_index() {
        return getIntValue(SPINNER_DM_2);
    }

    /**
     * Stores a string under SEARCH_PRE; getSearchPre returns an empty string until something has
     * been saved.
     */
    public void putSearchPre(String index) {
        putStringValue(SEARCH_PRE, index);
    }

    public String getSearchPre() {
        return getStringValue(SEARCH_PRE);
    }

    /**
     * The hide flags from here on all read false when never written, so each reads as not hidden
     * until true is saved.
     */
    public void putZoomOptionHide(boolean isHide) {
        putBooleanValue(HIDE_ZOOM_OPTION_CHECKBOX, isHide);
    }

    public boolean getZoomOptionHide() {
        return getBooleanValue(HIDE_ZOOM_OPTION_CHECKBOX);
    }

    public void putNumberPointHide(boolean isHide) {
        putBooleanValue(HIDE_NUMBER_POINT_CHECKBOX, isHide);
    }

    public boolean getNumberPointHide() {
        return getBooleanValue(HIDE_NUMBER_POINT_CHECKBOX);
    }

    public void putDistanceMakersHide(boolean isHide) {
        putBooleanValue(HIDE_DISTANCE_MARKER_CHECKBOX, isHide);
    }

    public boolean getDistanceMakersHide() {
        return getBooleanValue(HIDE_DISTANCE_MARKER_CHECKBOX);
    }

    public void putCoordinateRealtimeHide(boolean isHide) {
        putBooleanValue(HIDE_COORDINATE_REALTIME, isHide);
    }

    public boolean getCoordinateRealtimeHide() {
        return getBooleanValue(HIDE_COORDINATE_REALTIME);
    }

    public void putAdmobNoPersonalized(boolean isYes) {
        putBooleanValue(ADMOB_NO_PERSONALIZED, isYes);
    }

    public boolean getAdmobNoPersonalized() {
        return getBooleanValue(ADMOB_NO_PERSONALIZED);
    }

    public void putNeedAdmobEUConsent(boolean isYes) {
        putBooleanValue(ADMOB_EU_CONSENT, isYes);
    }

    /**
     * Returns a boxed Boolean built from the primitive result of getBooleanValue, so the value is
     * never null.
     */
    public Boolean getNeedAdmobEUConsent() {
        return getBooleanValue(ADMOB_EU_CONSENT);
    }

    public void putHadAutoOpenClipboard(boolean isYes) {
        putBooleanValue(HAD_AUTO_OPEN_CLIPBOARD, isYes);
    }

    public boolean getHadAutoOpenClipboard() {
        return getBooleanValue(HAD_AUTO_OPEN_CLIPBOARD);
    }

    public void putHadOldData(boolean isYes) {
        putBooleanValue(HAD_OLD_DATA, isYes);
    }

    public boolean getHadOldData() {
        return getBooleanValue(HAD_OLD_DATA);
    }

    /**
     * This setter and hideAarningMeasureAreaInFeature both use WARNING_MEASURE_AREA; the flag
     * stays false until it is set.
     */
    public void putHideAarningMeasureAreaInFeature(boolean isHide) {
        putBooleanValue(WARNING_MEASURE_AREA, isHide);
    }

    public boolean hideAarningMeasureAreaInFeature() {
        return getBooleanValue(WARNING_MEASURE_AREA);
    }

    public void putMeasureRealtimeEnable(boolean isEnable) {
        putBooleanValue(MEASURE_REALTIME_STATUS, isEnable);
    }

    public boolean getMeasureRealtimeEnable() {
        return getBooleanValue(MEASURE_REALTIME_STATUS);
    }

    /**
     * Key identifiers are stored as plain strings and read back as an empty string when none has
     * been saved.
     */
    public void putGoogleMapSearchKeyID(String keyID) {
        putStringValue(GOOGLE_MAP_SEARCH_KEYID, keyID);
    }

    public String getGoogleMapSearchKeyID() {
        return getStringValue(GOOGLE_MAP_SEARCH_KEYID);
    }

    public void putGoogleMapElevationKeyID(String keyID) {
        putStringValue(GOOGLE_MAP_ELEVATION_KEYID, keyID);
    }

    public String getGoogleMapElevationhKeyID() {
        return getStringValue(GOOGLE_MAP_ELEVATION_KEYID);
    }

    /**
     * Pairs with getHaveNewVersion further down; the flag reads false until this is called with
     * true.
     */
    public void setHaveNewVersion(boolean b) {
        putBooleanValue(HAVE_NEW_VERSION, b);
    }

    public void putInputViewIndex(int index) {
        putIntValue(INPUT_VIEW_INDEX, index);
    }

    public int getInputViewIndex() {
        return getIntValue(INPUT_VIEW_INDEX);
    }

    public boolean getHaveNewVersion() {
        return getBooleanValue(HAVE_NEW_VERSION);
    }

    public int getAccountType() {
        return getIntValue(ACCOUNT_TYPE);
    }

    public void putAccountType(int accountType) {
        putIntValue(ACCOUNT_TYPE, accountType);
    }

    public void setSimpleCompass(boolean isOn) {
        putBooleanValue(SIMPLE_COMPASS, isOn);
    }

    /**
     * Latitude and longitude are stored as text rather than floats, so callers must parse them. An
     * unset value returns an empty string, and parsing that with Double.parseDouble throws
     * NumberFormatException, so check for it first.
     */
    public void putMyLocationLat(String lat) {
        putStringValue(LAT, lat);
    }

    public void putMyLocationLng(String lng) {
        putStringValue(LNG, lng);
    }

    public String getMyLocationLat() {
        return getStringValue(LAT);
    }

    public String getMyLocationLng() {
        return getStringValue(LNG);
    }

    public void putSearchRadio(int radio) {
        putIntValue(SEARCH_CHOOSE_RADIO, radio);
    }

    public int getSearchRadio() {
        return getIntValue(SEARCH_CHOOSE_RADIO);
    }

    /**
     * Purchase-related flags all default to false, so each feature reads as not enabled until its
     * flag is stored as true.
     */
    public void putProVersion(boolean ispro) {
        putBooleanValue(PRO_VERSION, ispro);
    }

    public boolean getProVersion() {
        return getBooleanValue(PRO_VERSION);
    }

    public void putRemoveAd(boolean ispro) {
        putBooleanValue(IS_REMOVE_AD, ispro);
    }

    public boolean getRemoveAd() {
        return getBooleanValue(IS_REMOVE_AD);
    }

    public void putEnableExportFiles(boolean ispro) {
        putBooleanValue(IS_ENABLE_EXPORT_FILE, ispro);
    }

    public boolean getEnableExportFiles() {
        return getBooleanValue(IS_ENABLE_EXPORT_FILE);
    }

    public void putOpenShareMyLocation(boolean ispro) {
        putBooleanValue(IS_OPEN_SHARE_MY_LOCATION, ispro);
    }

    public boolean getOpenShareMyLocation() {
        return getBooleanValue(IS_OPEN_SHARE_MY_LOCATION);
    }

    public void putMarkerIcon(String s) {
        putStringValue(MARKER_ICON, s);
    }

    /**
     * When no icon name has been stored, falls back to the balloons string resource. That resource
     * is resolved through the application context on every call.
     */
    public String getMarkerIcon() {
        return getStringValue(MARKER_ICON, context.getApplicationContext().getString(R.string.balloons));
    }

    /**
     * Persists the enum's toString text. A null type throws NullPointerException before anything
     * is written.
     */
    public void putMeasureType(MeasureType measureType) {
        putStringValue(MEASURE_TYPE, measureType.toString());
    }

    /**
     * Reads the stored text back through MeasureType.convert. When nothing has been stored,
     * convert receives an empty string.
     */
    public MeasureType getMeasureType() {
        return MeasureType.convert(getStringValue(MEASURE_TYPE));
    }

    public void putMapType(int mapType) {
        putIntValue(MAP_TYPE, mapType);
    }

    /**
     * Unlike most int getters here, this one passes an explicit fallback of 2, which is returned
     * when no map type has been saved.
     */
    public int getMapType() {
        return getIntValue(MAP_TYPE, 2);
    }

    /**
     * The distance type is kept under the DON_VI key, separate from the UNIT key that
     * putMeasureUnit writes.
     */
    public void putDistanceType(String s) {
        putStringValue(DON_VI, s);
    }

    public String getDistanceType() {
        return getStringValue(DON_VI);
    }

    public void putCoordinateType(int i) {
        putIntValue(COORDINATE_TYPE, i);
    }

    public int getCoordinateType() {
        return getIntValue(COORDINATE_TYPE);
    }

    public void putMeasureUnit(String s) {
        putStringValue(UNIT, s);
    }

    /**
     * When no unit has been chosen, returns the unit_mile_foot string resource rather than an
     * empty string.
     */
    public String getMeasureUnit() {
        return getStringValue(UNIT, context.getApplicationContext().getString(R.string.unit_mile_foot));
    }

    public void putHideSearchLatLong(boolean isHide) {
        putBooleanValue(HIDE_SEARCH_LAT_LONG, isHide);
    }

    public boolean getHideSearchLatLong() {
        return getBooleanValue(HIDE_SEARCH_LAT_LONG);
    }

    public boolean getSimpleCompass() {
        return getBooleanValue(SIMPLE_COMPASS);
    }

    /**
     * Theme, background and line image values are stored as int ids or indices, and each reads 0
     * when never set.
     */
    public void putThemeId(int id) { putIntValue(THEME_ID, id); }

    public int getThemeId() {
        return getIntValue(THEME_ID);
    }

    public void putThemeIndex(int id) {
        putIntValue(THEME_INDEX, id);
    }
    public int getThemeIndex() {
        return getIntValue(THEME_INDEX);
    }

    public void putBg(int id) {
        putIntValue(BACKGROUND, id);
    }

    public void putLineImg(int id) {
        putIntValue(LINE_IMG, id);
    }

    public void putBgLevel(int id) {
        putIntValue(BACKGROUND_LEVEL, id);
    }

    public int getBg() {
        return getIntValue(BACKGROUND);
    }

    public int getLineImg() {
        return getIntValue(LINE_IMG);
    }

    public int getBgLevel() {
        return getIntValue(BACKGROUND_LEVEL);
    }

    /**
     * Stores the count exactly as given. To increment it, a caller reads getCountStartApp (0 on
     * first use), adds one and writes the result back.
     */
    public void putCountStartApp(int count) { putIntValue(COUNT_START_APP, count); }

    public int getCountStartApp() { return getIntValue(COUNT_START_APP); }

    /**
     * Overwrites five Facebook fields with empty strings instead of removing the keys. Birthday,
     * email and the USING_FACEBOOK_ACCOUNT status keep their values. Each put applies on its own,
     * so the five writes are separate edits rather than one.
     */
    public void cleanFacebookData() {
        putFacebookId("");
        putFacebookName("");
        putFacebookFirstName("");
        putFacebookLastName("");
        putFacebookToken("");
    }

    /**
     * Blanks the stored user name and password in the same way. USER_ID, AVATAR_URL and the
     * account type are left unchanged.
     */
    public void cleancinemaAccount() {
        putcinemaUser("");
        putcinemaPass("");
    }

    public void putAcountLogout(boolean isLogOut) {
        putBooleanValue(LOG_OUT, isLogOut);
    }
    public boolean getAcountLogout() {
        return getBooleanValue(LOG_OUT);
    }

    // cinema user
    public void putcinemaUser(String name) {
        putStringValue(USER, name);
    }
    public String getcinemaName() {
        return getStringValue(USER);
    }
    // cinema pass
    public void putcinemaPass(String name) {
        putStringValue(PASS, name);
    }
    public String getcinemaPass() {
        return getStringValue(PASS);
    }
    /**
     * This status is kept as a string rather than a boolean, so its getter returns empty text when
     * it has never been set.
     */
    public void putUsingFacebookAccountStatus(String isfacebook) {
        putStringValue(USING_FACEBOOK_ACCOUNT, isfacebook);
    }
    public String getUsingFacebookAccountStatus() {
        return getStringValue(USING_FACEBOOK_ACCOUNT);
    }

    // facebook id
    public void putFacebookId(String facebookId) {
        putStringValue(FACEBOOK_ID, facebookId);
    }
    public String getFacebookId() {
        return getStringValue(FACEBOOK_ID);
    }

    // facebook token
    public void putFacebookToken(String facebookToken) {
        putStringValue(FACEBOOK_TOKEN, facebookToken);
    }

    public String getFacebookToken() {
        return getStringValue(FACEBOOK_TOKEN);
    }

    // facebook name
    public void putFacebookName(String facebookName) {
        putStringValue(FACEBOOK_NAME, facebookName);
    }
    public String getFacebookName() {
        return getStringValue(FACEBOOK_NAME);
    }

    // facebook first name
    public void putFacebookFirstName(String facebookFirstName) {
        putStringValue(FACEBOOK_FIRST_NAME, facebookFirstName);
    }
    public String getFacebookFirstName() {
        return getStringValue(FACEBOOK_FIRST_NAME);
    }

    // facebook birthday
    public void putFacebookBirthday(String facebookBirthday) {
        // Reorders the birthday before storing it, so FACEBOOK_BIRTHDAY holds year-month-day.
        // Input that does not split into at least three slash-separated parts throws
        // ArrayIndexOutOfBoundsException inside formatFrenchDate, and nothing is saved.
        facebookBirthday = formatFrenchDate(facebookBirthday);
        putStringValue(FACEBOOK_BIRTHDAY, facebookBirthday);
    }
    public String getFacebookBirthday() {
        return getStringValue(FACEBOOK_BIRTHDAY);
    }

    // facebook Lastname
    public void putFacebookLastName(String facebookLastName) {
        putStringValue(FACEBOOK_LAST_NAME, facebookLastName);
    }
    public String getFacebookLastName() {
        return getStringValue(FACEBOOK_LAST_NAME);
    }
    // Facebook email
    public void putFacebookEmail(String email) {
        putStringValue(FACEBOOK_EMAIL, email);
    }
    public String getFacebookEmail() {
        return getStringValue(FACEBOOK_EMAIL);
    }

    // Tweemter data here: ID, Name, Token
    public void putTweeterId(String value) {
        putStringValue(TWEETER_ID, value);
    }
    public String getTweeterId() {
        return getStringValue(TWEETER_ID);
    }
    public void putTweeterToken(String value) {
        putStringValue(TWEETER_TOKEN, value);
    }
    public String getTweeterToken() {
        return getStringValue(TWEETER_TOKEN);
    }
    public void putTweeterName(String value) {
        putStringValue(TWEETER_NAME, value);
    }
    public String getTweeterName() {
        return getStringValue(TWEETER_NAME);
    }

    /**
     * Saves the detail toggle state under TOGGLE_CHECKED_DETAIL; it reads false until true has
     * been stored.
     */
    public void putToggleDetailIsChecked(boolean editText_edit_full_tag_is_visibility) {
        putBooleanValue(TOGGLE_CHECKED_DETAIL, editText_edit_full_tag_is_visibility);
    }
    public boolean getToggleDetailIsChecked() {
        return getBooleanValue(TOGGLE_CHECKED_DETAIL);
    }

    /**
     * Each generic setter gets the default preferences for the stored context, edits one key and
     * calls apply(). apply() updates the in-memory values at once and writes to disk in the
     * background, without reporting whether the write succeeded.
     */
    public void putLongValue(String key, long value) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = setttings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as 0 here, as it does in the int and float getters.
     */
    public long getLongValue(String key) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return setttings.getLong(key, 0);
    }

    public void putIntValue(String key, int value) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = setttings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns 0 for a missing key. Use the two-argument overload when a stored 0 must be told
     * apart from a value that was never set.
     */
    public int getIntValue(String key) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return setttings.getInt(key, 0);
    }

    /**
     * The caller's fallback is returned only when the key is absent; a stored value always wins,
     * even if it equals the fallback.
     */
    public int getIntValue(String key, int default_value) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return setttings.getInt(key, default_value);
    }

    public void putStringValue(String key, String value) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = setttings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as an empty string, so an unset value and one cleared to empty, as
     * cleanFacebookData does, look the same to callers.
     */
    public String getStringValue(String key) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return setttings.getString(key, "");
    }

    /**
     * getMarkerIcon and getMeasureUnit use this overload to supply resource strings as defaults
     * instead of empty text.
     */
    public String getStringValue(String key, String default_value) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return setttings.getString(key, default_value);
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed for
     * editor.putBoolean.
     */
    public void putBooleanValue(String key, Boolean value) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = setttings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as false, and every boolean getter in this class inherits that default.
     */
    public boolean getBooleanValue(String key) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return setttings.getBoolean(key, false);
    }

    public void putFloatValue(String key, float value) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = setttings.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as 0f. No typed accessor in this class uses the float or long helpers.
     */
    public float getFloatValue(String key) {
        SharedPreferences setttings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return setttings.getFloat(key, 0);
    }

    // Converts "day/month/year" into "year-month-day".
    public static String formatFrenchDate(String date){
        String formated = date;
        // Splits on each slash: "25/12/1990" gives day 25, month 12 and year 1990, and the result
        // is "1990-12-25". Parts are not zero-padded, so "5/3/1990" becomes "1990-3-5". Parts
        // after the third are ignored. split drops trailing empty strings, so "25/12/" gives only
        // two parts and indexing the year throws. A null date throws NullPointerException.
        String[] array = date.split("/");

        String day = array[0];
        String month = array[1];
        String year = array[2];

        formated = year + "-" + month + "-" + day;

        return formated;
    }
}
