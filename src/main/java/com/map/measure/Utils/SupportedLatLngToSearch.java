/*
 * Resolves a search phrase to a position and address text, and offers static helpers for reverse
 * geocoding and for opening a maps app. Creating an instance starts a background task at once.
 * That task calls the Geocoding web service through getLocationInfo and reports to the
 * SearchListener on the UI thread, with a SearchResult on success or the search phrase on error.
 * When the service refuses the first request, the lookup retries with a backup key or falls back
 * to the platform Geocoder in getAddressFromSearchKey2. The static helpers use the platform
 * Geocoder or view intents directly and share no state with instances.
 */
package com.map.measure.Utils;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.map.measure.Object.SearchResult;
import com.map.measure.R;
import com.map.measure.model.GlobalValue;
import com.map.measure.model.MySharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportedLatLngToSearch {
    /**
     * Shared by instances and static helpers; DLog output is switched off, so these log calls
     * print nothing.
     */
    private static DLog log = new DLog();
    /**
     * Package used to send view intents to the maps app when that app is present.
     */
    static String googleMapPackageName = "com.google.android.apps.maps";

    /**
     * Implemented by the caller. getContext supplies the context for preference and resource
     * lookups, and both callbacks arrive on the UI thread from onPostExecute.
     */
    public interface SearchListener {
        public void onSearchAddressSuccess(SearchResult result);

        public void onSearchAddressError(String status);

        Context getContext();
    }

    public SearchListener searchListener;

    /**
     * The thread policy is relaxed to permit everything, and then the search starts right here, so
     * the listener must be ready before construction.
     */
    public SupportedLatLngToSearch(String searchKey, SearchListener searchResultListener) {
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        this.searchListener = searchResultListener;

        startAsyncTaskInParallel(new UpdateAddress(searchResultListener.getContext(), searchKey));
    }

    @TargetApi(11)
    private void startAsyncTaskInParallel(UpdateAddress updateAddress) {
        // From API 11 the task runs on the shared thread pool, so several searches can run at once
        // instead of queuing on the serial executor.
        if (Build.VERSION.SDK_INT >= 11)
            updateAddress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            updateAddress.execute();
    }

    class UpdateAddress extends AsyncTask<Void, Boolean, SearchResult> {
        String searchKey = "";
        Context context;

        public UpdateAddress(Context context, String searchKey) {
            this.context = context;
            this.searchKey = searchKey;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SearchResult doInBackground(Void... params) {
            // Any exception is swallowed and leaves the result null, which onPostExecute reports
            // as an error.
            SearchResult searchResult = null;
            try {
                searchResult = getAddressFromSearchKey(context, searchKey);
            } catch (Exception e) {

            }

            return searchResult;
        }

        @Override
        protected void onPostExecute(SearchResult result) {
            if (result == null) {
                // The error callback receives the search phrase, not a service status.
                searchListener.onSearchAddressError(searchKey);
            } else {
                searchListener.onSearchAddressSuccess(result);
            }
        }
    }

    /**
     * The key stored in preferences is appended as a key parameter only when it is not empty;
     * otherwise the request goes out without one.
     */
    public JSONObject getLocationInfo(Context context, String address) throws IOException {
        String keyParameter = "";
        if (!TextUtils.isEmpty(MySharedPreferences.getInstance(context).getGoogleMapSearchKeyID())) {
            keyParameter = "&key=" + MySharedPreferences.getInstance(context).getGoogleMapSearchKeyID();
        }
        return getLocationInfo(address, keyParameter);
    }

    public JSONObject getLocationInfo(String address, String googleKey) throws IOException {
        HttpURLConnection connection = null;
        InputStream stream = null;
        StringBuilder stringBuilder = new StringBuilder();
        String json;
        try {
            // The encoder turns spaces into "+", which is then rewritten as "%20"; for example,
            // "Main Street" becomes "Main%20Street".
            json = "https://maps.googleapis.com/maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8").replace("+", "%20") + "&sensor=false" + googleKey;
            log.e("Address: ", "URL_Json_Google_Host: " + json);
            connection = (HttpURLConnection) new URL(json).openConnection();
            connection.setRequestMethod("POST");
            stream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            // Lines are joined without separators, which the JSON parser does not need.
            while ((json = reader.readLine()) != null) {
                stringBuilder.append(json);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                stream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // If the request failed, the text is empty, parsing throws, and the empty object is kept,
        // so callers find no status field.
        JSONObject noData = new JSONObject();
        try {
            noData = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        log.e("Address: ", "result: " + noData.toString());
        // A ZERO_RESULTS anywhere in the reply, meaning no place matched, returns null instead of
        // an object.
        if (noData.toString().contains("ZERO_RESULTS")) {
            return null;
        }
        return noData;
    }


    /**
     * Asks the platform Geocoder for at most one match. The text is the first address line, or the
     * locality when that line is empty; no match or an IOException gives null.
     */
    public SearchResult getAddressFromSearchKey2(Context context, String searchKey) {
        SearchResult addressResult = null;
        try {
            List<Address> foundAddress = new Geocoder(context, Locale.getDefault()).getFromLocationName(searchKey, 1);
            Address myAddress = null;
            if (foundAddress != null && !foundAddress.isEmpty()) {
                myAddress = foundAddress.get(0);
            }
            if (myAddress == null) return null;

            LatLng addressPos = new LatLng(myAddress.getLatitude(), myAddress.getLongitude());
            String addressText = TextUtils.isEmpty(myAddress.getAddressLine(0)) ? myAddress.getLocality() : myAddress.getAddressLine(0);
            addressResult = new SearchResult(addressPos, addressText);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addressResult;
    }

    /**
     * Reads the first result's geometry location and formatted address from the service reply.
     * Each failure ends in a catch that returns null, including a null reply after ZERO_RESULTS or
     * an empty reply with no status, so a SearchResult is built only from a complete result.
     */
    public SearchResult getAddressFromSearchKey(final Context context, String searchKey) {
        SearchResult addressResult = null;
        LatLng addressPos = new LatLng(0, 0);
        String addressText = "";

        try {
            String keyParameter = "";
            JSONObject jsonResult = getLocationInfo(context, searchKey);
            // These statuses mean the request was refused or failed rather than matching nothing.
            // The request is then repeated once with the backup key from resources, or, when that
            // key is empty, the platform geocoder is asked instead.
            String status = jsonResult.getString("status");
            if (status.equalsIgnoreCase("OVER_QUERY_LIMIT") ||
                    status.equalsIgnoreCase("REQUEST_DENIED") ||
                    status.equalsIgnoreCase("INVALID_REQUEST") ||
                    status.equalsIgnoreCase("UNKNOWN_ERROR")) {
                keyParameter = "&key=" + context.getString(R.string.google_api_key_backup);
                // When the backup resource is empty, the web retry is skipped and the platform
                // Geocoder's answer is returned directly.
                if (TextUtils.isEmpty(context.getString(R.string.google_api_key_backup))) {
                    return getAddressFromSearchKey2(context, searchKey);
                } else {
                    jsonResult = getLocationInfo(searchKey, keyParameter);
                }

            }
            // Only the retried request can still be null at this point, when it matched nothing.
            if (jsonResult == null) return null;

            JSONArray result = jsonResult.getJSONArray("results");
            // Only the first entry is used; an empty results array throws JSONException and yields
            // null.
            JSONObject jsonObject = result.getJSONObject(0).getJSONObject("geometry");
            Double lat = jsonObject.getJSONObject("location").getDouble("lat");
            Double lon = jsonObject.getJSONObject("location").getDouble("lng");

            addressPos = new LatLng(lat, lon);
            addressText = result.getJSONObject(0).getString("formatted_address");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            return null;
        }

        addressResult = new SearchResult(addressPos, addressText);
        return addressResult;
    }


    /**
     * Reverse-geocodes a position to its first address line, trimmed. It returns an empty string
     * without a connection, with no address, or on any exception, and an empty list also fails at
     * get(0) and lands in the catch.
     */
    public static String getAddressFromLocation(Context context, double latitude, double longitude) {
        if (Utilitys.hasConnection(context)) {
            Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
            try {
                List<Address> addresses = geoCoder.getFromLocation(
                        latitude, longitude, 1);

                // If the reverse geocode returned an address
                if (addresses != null) {
                    // Get the address
                    Address addres = addresses.get(0);

                    try {
                        // Side effect: the locality of the found address is stored in
                        // GlobalValue.cityName.
                        GlobalValue.cityName = addres.getLocality();
                    } catch (Exception e) {
                    }

                    return addres.getAddressLine(0).trim();
                } else {
                    log.w("My Current loction address", "No Address returned!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.w("My Current loction address",
                        "Canont get Address!");
            }
        }
        return "";
    }

    /**
     * Forward lookup of a place name, with the same first-line result, empty-string cases and
     * cityName side effect as the reverse variant.
     */
    public static String getAddressFromLocation(Context context, String address) {
        if (Utilitys.hasConnection(context)) {
            Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
            try {
                List<Address> addresses = geoCoder.getFromLocationName(address, 1);

                // If the geocoder returned an address
                if (addresses != null) {
                    // Get the address
                    Address addres = addresses.get(0);

                    try {
                        GlobalValue.cityName = addres.getLocality();
                    } catch (Exception e) {
                    }

                    return addres.getAddressLine(0).trim();
                } else {
                    log.w("My Current loction searchKey", "No Address returned!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.w("My Current loction searchKey",
                        "Canont get Address!");
            }
        }


        return "";
    }

    public static void openMapLocation(Context context, Double latitude, Double longitude, String address) {
        // Builds a link with a loc: query and the address in parentheses as a label, for example
        // loc:10.5,20.25 (Park). The later "%s" format returns this text unchanged.
        String geoUri = "https://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + address + ")";

        String myMap = String.format(Locale.ENGLISH, "%s", geoUri);

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(myMap));
        mapIntent.setClassName(googleMapPackageName, "com.google.android.maps.MapsActivity");

        // The maps app activity is tried first. If it is missing, any app that handles the link is
        // tried, and if none exists a toast asks the user to install one.
        try {
            context.startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            try {
                // Continue with some default maps application
                Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(myMap));
                context.startActivity(unrestrictedIntent);
            } catch (ActivityNotFoundException innerEx) {
                // Error: no activity has been found
                Toast.makeText(context, "Please install a maps application", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens directions from current to destination. The intent is pinned to the maps app only when
     * that package is installed; otherwise the system picks a handler.
     */
    public static void openMapMarkerDirection(Context context, LatLng current, LatLng destination) {
        String url = "https://maps.google.com/maps?saddr=" + current.latitude + "," + current.longitude + "&daddr=" + destination.latitude + "," + destination.longitude;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        if (Utilitys.isAppInstalled(context, googleMapPackageName)) {
            intent.setClassName(googleMapPackageName, "com.google.android.maps.MapsActivity");
        }
        context.startActivity(intent);
    }
}
