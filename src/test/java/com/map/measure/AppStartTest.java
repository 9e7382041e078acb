/*
 * Starts MainActivity under Robolectric and checks that the application's DAO session exists, the
 * measure table is empty, and the map and action bar are in place. Native graphics mode and the
 * fixed qualifiers give the window real pixels, so the laid-out decor view can be drawn into a
 * bitmap and saved.
 */
package com.map.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: MyApplication opens the database, MainActivity shows the map with its toolbar.
 * It also writes the screen to target/main-screen.png (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startsOnTheMapScreen() throws Exception {
        // setup() drives create, start, post-create, resume and visible, so the map and menus
        // exist before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks still queued on the main looper so posted work has finished before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((MyApplication) activity.getApplication()).getDaoSession());
        // A fresh Robolectric run starts with an empty database, so zero rows are expected.
        assertEquals(0, activity.getMeasureStoreDao().count());
        assertNotNull(activity.getMap());
        assertNotNull(activity.getSupportActionBar());

        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on the decor view having
        // been laid out at the configured screen size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect on lossless PNG; compress returns false when the write
            // fails, which fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
