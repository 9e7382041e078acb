/*
 * Geocodes a typed place name with Android's Geocoder and centres the map on the first match.
 * onPreExecute shows the activity's wait screen, doInBackground fetches at most one address, and
 * onPostExecute hides the wait screen. That last step then either shows a not-found toast or moves
 * the camera and the search marker to the result.
 */
package com.map.measure;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.map.measure.Utils.Utilitys;

import java.io.IOException;
import java.util.List;

// An AsyncTask class for accessing geocoding web service
public class GeocoderTask extends AsyncTask<String, Void, Address> {
    /**
     * The activity supplies the map, the search marker, the wait screen and the marker button that
     * the result updates.
     */
    private final MainActivity map;

    public GeocoderTask(MainActivity map) {
        this.map = map;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        map.showWaitScreen(true);
    }

    // Looks up the location name off the UI thread
    @Override
    protected Address doInBackground(String... locationName) {
        // The base context is enough for Geocoder, which needs no activity window.
        Geocoder geocoder = new Geocoder(map.getBaseContext());
        try {
            // Only the first search term is used, and at most one result is asked for. An I/O
            // failure is treated the same as no match.
            List<Address> addresses = geocoder.getFromLocationName(locationName[0], 1);

            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Moves the camera and the search marker to the found address
    @Override
    protected void onPostExecute(Address p) {
        // The wait screen is hidden before either outcome, so it never stays up after a search.
        map.showWaitScreen(false);

        if (p == null) {
            Utilitys.showToast(map, map.getString(R.string.no_location_found), false);
            return;
        }

        try {
            LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());

            // Zooms to at least level 10 but never zooms out. From zoom 6 the camera goes to 10,
            // while from 15 it stays at 15.
            map.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, Math.max(10, map.getMap().getCameraPosition().zoom)));

            map.getMarkerSearchLocation().setPosition(latLng);
            // The title is the first address line, or the locality when that line is empty.
            String addressText = TextUtils.isEmpty(p.getAddressLine(0)) ? p.getLocality() : p.getAddressLine(0);
            map.getMarkerSearchLocation().setTitle(addressText);
            map.getMarkerSearchLocation().setSnippet(Utilitys.getFormattedLocationInDegree(map, p.getLatitude(), p.getLongitude()));
            map.getMarkerSearchLocation().showInfoWindow();
            // The marker button is shown only after a successful update; any exception in these
            // steps is ignored.
            map.markerSearchBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }
}
