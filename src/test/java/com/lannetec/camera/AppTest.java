/*
 * Base for the Robolectric tests. Each test starts with the media provider registered, and the
 * static helpers write photos, open an editor on one, flush the main looper and send touches.
 */
package com.lannetec.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.providers.media.MediaProvider;
import com.lannetec.camera.ui.editActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the host's media store, photos made here, the editor opened on one, touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void registerMediaStore() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Writes a JPEG of one colour into the device's photos folder. */
    public static File photo(String name, int width, int height, int color) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // mkdirs lets the first photo of a test be written on empty storage.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    public static editActivity openEditor() throws Exception {
        // Passes a 200×100 photo as the intent's data Uri, the same way a tap in the grid opens
        // the editor. setup takes the activity through create, start and resume.
        Intent intent = new Intent().setData(Uri.fromFile(photo("photo.jpg", 200, 100, Color.rgb(200, 80, 40))));
        return Robolectric.buildActivity(editActivity.class, intent).setup().get();
    }

    public static void idle() {
        // Runs everything queued on the main looper, so posted work and the results of clicks have
        // finished before a test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one touch event at (x, y) within the view to the view's activity window. */
    public static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Adding the view's window offset lets callers pass points in the view's own coordinates.
        // Dispatching at the root lets parents and overlapping siblings handle the event as they
        // would a real touch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        view.getRootView().dispatchTouchEvent(event);
        idle();
    }
}
