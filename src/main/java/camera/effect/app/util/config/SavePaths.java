/*
 * Builds the save folder path once, when the class loads, from the public Downloads directory;
 * nothing here creates the folder.
 */
package camera.effect.app.util.config;

import android.os.Environment;

import java.io.File;

public class SavePaths {
    /** The folder the editor saves into, Downloads/Crown Camera. */
    public static String folderPath = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS), "Crown Camera").getAbsolutePath();
}
