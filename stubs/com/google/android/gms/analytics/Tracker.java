// Stand-in for the Google Analytics tracker: it holds nothing and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }
}
