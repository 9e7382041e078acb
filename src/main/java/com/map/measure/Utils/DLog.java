/*
 * Wraps the platform Log calls behind one switch, and with SHOW_LOG fixed to false every method
 * does nothing.
 */
package com.map.measure.Utils;

import android.util.Log;

public class DLog {
    private final String DEBUG = "DEBUG";
    /**
     * Compile-time switch. When it is true, messages are forwarded, the one-argument variants log
     * under the tag DEBUG, and error behaves exactly like e.
     */
    private final boolean SHOW_LOG = false;

    public DLog() {

    }


    public void d(String tag, String msg) {
        if (SHOW_LOG) {
            Log.d(tag, msg);
        }
    }


    public void e(String tag, String msg) {
        if (SHOW_LOG) {
            Log.e(tag, msg);
        }
    }


    public void e(String msg) {
        if (SHOW_LOG) {
            Log.e(DEBUG, msg);
        }
    }


    public void v(String tag, String msg) {
        if (SHOW_LOG) {
            Log.v(tag, msg);
        }
    }

    public void i(String tag, String msg) {
        if (SHOW_LOG) {
            Log.i(tag, msg);
        }
    }


    public void i(String msg) {
        if (SHOW_LOG) {
            Log.i(DEBUG, msg);
        }
    }


    public void error(String tag, String msg) {
        if (SHOW_LOG) {
            Log.e(tag, msg);
        }
    }


    public void error(String msg) {
        if (SHOW_LOG) {
            Log.e(DEBUG, msg);
        }
    }

    public void w(String tag, String msg) {
        if (SHOW_LOG) {
            Log.w(tag, msg);
        }
    }

}
