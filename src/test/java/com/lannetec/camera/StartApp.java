/*
 * Seeds the emulated external storage with photos, launches whichever activity the manifest marks
 * as the launcher and records what it shows. The copy comes before the launch so the pictures are
 * there when the activity starts.
 */
package com.lannetec.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.lannetec.camera.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The start, not part of the test run: `mvn -q test -Dtest=StartApp -Dphotos=FOLDER`. Copies the
 * folder's photos into the device's photos folder, starts the launcher activity as Android does,
 * prints what it shows and writes its window to target/start.png.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        File device = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        device.mkdirs();
        // With no photos property, new File(null) throws NullPointerException; Files.copy without
        // a replace option throws if the device folder already holds a file of that name.
        for (File photo : new File(System.getProperty("photos")).listFiles()) {
            Files.copy(photo.toPath(), new File(device, photo.getName()).toPath());
        }
        Context context = RuntimeEnvironment.getApplication();
        // The activity comes from the package manager's launch intent, so whatever the manifest
        // names as launcher is started, not a fixed class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible, so it
        // has a window to draw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();

        View window = activity.getWindow().getDecorView();
        // The window must have been laid out first, because createBitmap throws for a zero width
        // or height.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cast holds only while ImageGridActivity is the launcher; any other launcher throws
        // ClassCastException here.
        System.out.println(launcher.getName() + " runs, showing " + ((ImageGridActivity) activity).photos.size()
                + " photos; its window: " + png.getAbsolutePath());
    }
}
