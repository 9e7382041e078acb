package com.map.measure;

import com.map.measure.model.MySharedPreferences;

import java.lang.reflect.Field;

/**
 * MySharedPreferences keeps the first context of the process; each Robolectric test has a new
 * application, so tests drop the singleton before they start.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void resetPreferences() throws Exception {
        Field instance = MySharedPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
