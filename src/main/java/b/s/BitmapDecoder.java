/*
 * Reads only the file's bounds first and picks one fit factor of at most 1. It then decodes with
 * the largest power-of-two sample size not above that factor's inverse, and resizes only if the
 * decoded size still differs.
 */
package b.s;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    /**
     * Decodes the image file scaled down, aspect kept, to fit maxSize[0] by maxSize[1]. A smaller
     * image keeps its size.
     */
    public static Bitmap decodeWithin(int[] maxSize, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Both sides must fit, so the smaller ratio wins: 2880×1000 into 1440×1440 gives min(0.5,
        // 1.44) = 0.5, so the target is 1440×500.
        float scale = Math.min(1f, Math.min(maxSize[0] / (float) options.outWidth, maxSize[1] / (float) options.outHeight));
        int width = Math.round(options.outWidth * scale);
        int height = Math.round(options.outHeight * scale);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For a scale of 0.5 the sample goes from 1 to 2 and stops, since 2 × 2 × 0.5 > 1; the
        // decode is then already 1440×500 and is returned as it is.
        while (options.inSampleSize * 2 * scale <= 1) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap.getWidth() == width && bitmap.getHeight() == height ? bitmap
                : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
