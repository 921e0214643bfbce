// Stand-in for the image-filter library: a thumbnail item, its bitmap and its filter (an empty
// filter until one is given).
package c.l.a.c;

import android.graphics.Bitmap;

public class a_2 {
    public Bitmap a;
    public c.l.a.b.a_2 b = new c.l.a.b.a_2();
}
