// Stand-in for the Google Maps SDK (not served for this build): a support Fragment whose view is
// the stand-in's PlainMapView, filling its parent, with one GoogleMap for the fragment's life.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PlainMapView view = new PlainMapView(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (map == null)
            map = new GoogleMap(view);
        else
            map.setView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> ready = new ArrayList<OnMapReadyCallback>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : ready)
            callback.onMapReady(map);
    }

    // Calls back at once when the view exists, else as soon as it is made.
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null && getView() != null)
            callback.onMapReady(map);
        else
            waiting.add(callback);
    }
}
