// Stand-in for the image-filter library: a named filter that runs its sub-filters in order.
package c.l.a.b;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public List<SubFilter> a = new ArrayList<>();
    public String b;

    public a_2() {
    }

    public a_2(String name) {
        b = name;
    }

    /** Returns a filtered copy of the bitmap, which may be immutable. */
    public Bitmap a(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : a) {
            subFilter.apply(pixels, width, height);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
