// Stand-in for the Google Maps SDK (not served for this build): a marker image, kept as what made
// it (a drawable resource id or a Bitmap). getResourceId() and getBitmap() are not in the real
// SDK: tests read the first, the stand-in's map view draws from both.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public int getResourceId() { return resourceId; } // 0 when made from a bitmap
    public Bitmap getBitmap() { return bitmap; }     // null when made from a resource
}
