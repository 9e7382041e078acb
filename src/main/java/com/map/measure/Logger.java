/*
 * Static logging entry points that take a text message, a throwable or a database cursor, plus one
 * shared file writer that finalize closes when it has been set.
 */
package com.map.measure;

import android.database.Cursor;

import java.io.FileWriter;
import java.util.Date;

public abstract class Logger {
    private static final String APP = "MapsMeasure";
    private static final Date date = new Date();
    private static FileWriter fw;

    public static void log(String message) {
    }

    public static void log(final Throwable e) {
    }

    public static void log(final Cursor c) {
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (fw != null) fw.close();
        } finally {
            super.finalize();
        }
    }
}
