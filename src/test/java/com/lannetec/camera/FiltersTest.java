/*
 * Checks the sub-filters' clamping and tone-curve tables by running each on one pixel and
 * comparing the colour that comes back with values worked by hand.
 */
package com.lannetec.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

import c.l.a.b.SubFilter;
import c.l.a.b.c.BrightnessSubFilter;
import c.l.a.b.c.ColorOverlaySubFilter;
import c.l.a.b.c.ContrastSubFilter;
import c.l.a.b.c.ToneCurveSubFilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The rules the filters rest on: channels clamp to 0..255, and curves pass through their points. */
public class FiltersTest extends AppTest {

    public static int run(SubFilter subFilter, int color) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        pixel.eraseColor(color);
        c.l.a.b.a_2 filter = new c.l.a.b.a_2();
        filter.a.add(subFilter);
        // The input is an immutable copy, so the colour is read from the bitmap the filter
        // returns, not from pixel.
        return filter.a(pixel.copy(Bitmap.Config.ARGB_8888, false)).getPixel(0, 0);
    }

    @Test
    public void channelsAreClamped() {
        // Brightness +100: 300 and 260 clamp to 255, and 10 gives 110.
        assertEquals(Color.rgb(255, 255, 110), run(new BrightnessSubFilter(100), Color.rgb(200, 160, 10)));
        assertEquals(Color.rgb(0, 50, 155), run(new BrightnessSubFilter(-100), Color.rgb(50, 150, 255)));
        // Contrast 2 about 128: (10-128)*2+128 = -108 clamps to 0, 128 stays, and (250-128)*2+128
        // = 372 clamps to 255.
        assertEquals(Color.rgb(0, 128, 255), run(new ContrastSubFilter(2f), Color.rgb(10, 128, 250)));
        // The overlay adds 100, 20 and -50: 300 clamps to 255, 0 gives 20, and 30 gives -20, which
        // clamps to 0.
        assertEquals(Color.rgb(255, 20, 0), run(new ColorOverlaySubFilter(100, 1f, 0.2f, -0.5f), Color.rgb(200, 0, 30)));
    }

    @Test
    public void curvesPassThroughTheirPoints() {
        c.l.a.a.a_2[] points = {new c.l.a.a.a_2(0, 0), new c.l.a.a.a_2(80, 43), new c.l.a.a.a_2(149, 102), new c.l.a.a.a_2(255, 255)};
        int[] table = ToneCurveSubFilter.table(points);
        // At 40, halfway from (0,0) to (80,43), the line gives 21.5, which rounds to 22; at the
        // points themselves the table gives their y exactly.
        assertArrayEquals(new int[]{0, 22, 43, 102, 255}, new int[]{table[0], table[40], table[80], table[149], table[255]});
        // Only red and blue get the curve: red 80 becomes 43, green 80 is untouched and blue 149
        // becomes 102.
        assertEquals(Color.rgb(43, 80, 102), run(new ToneCurveSubFilter(null, points, null, points), Color.rgb(80, 80, 149)));
    }
}
