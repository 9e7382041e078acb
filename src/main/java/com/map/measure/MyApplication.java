/*
 * Sets up the app at startup: it gets the Google Analytics instance and opens the writable
 * greenDAO database named by R.string.database_name, keeping one DaoSession that activities fetch
 * with getDaoSession. getDefaultTracker creates the tracker lazily from its XML config, and its
 * synchronization ensures that concurrent callers share a single tracker.
 */
package com.map.measure;

import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.map.measure.model.DaoMaster;
import com.map.measure.model.DaoSession;

import org.greenrobot.greendao.database.Database;

public class MyApplication extends MultiDexApplication {

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private DaoSession daoSession;

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAnalytics = GoogleAnalytics.getInstance(this);
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored data does not survive an upgrade.
        Database db = new DaoMaster.DevOpenHelper(this, getString(R.string.database_name)).getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public synchronized Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }
}
