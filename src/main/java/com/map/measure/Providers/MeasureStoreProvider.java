/*
 * Host contract for measurement fragments: DAO access, tab refresh, the view pager and drawing
 * coordinate strings on the map.
 */
package com.map.measure.Providers;

import android.support.v4.view.ViewPager;

import com.map.measure.model.MeasureStoreDao;

import java.util.ArrayList;

public interface MeasureStoreProvider {
    void updateFragments();
    ViewPager getViewPager();
    MeasureStoreDao getStoreDao();
    void drawMeasureOnMap(ArrayList<String> measureArray);
}
