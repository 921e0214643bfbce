/*
 * One static slot; any reader sees the value that was set last.
 */
package image.store;

import android.graphics.Bitmap;

/** The picture the wrap tool hands back to the editor. */
public class SharedImage {
    public static Bitmap bitmap;
}
