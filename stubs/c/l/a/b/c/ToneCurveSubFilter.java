// Stand-in for the image-filter library: tone curves. Each array of points that is not null
// becomes a 256-entry table, straight between its points; rgb applies to all three channels,
// then red, green and blue to their own.
package c.l.a.b.c;

import c.l.a.a.a_2;
import c.l.a.b.SubFilter;

public class ToneCurveSubFilter extends ChannelFilter {
    public final int[] rgb, red, green, blue;

    public ToneCurveSubFilter(a_2[] rgb, a_2[] red, a_2[] green, a_2[] blue) {
        this.rgb = table(rgb);
        this.red = table(red);
        this.green = table(green);
        this.blue = table(blue);
    }

    public static int[] table(a_2[] points) {
        if (points == null) {
            return null;
        }
        int[] table = new int[256];
        for (int v = 0, k = 0; v < 256; v++) {
            while (k < points.length - 2 && v > points[k + 1].x) {
                k++;
            }
            a_2 from = points[k], to = points[k + 1];
            float t = (v - from.x) / (float) (to.x - from.x);
            table[v] = SubFilter.clamp(from.y + (to.y - from.y) * t);
        }
        return table;
    }

    @Override
    public float map(int channel, int value) {
        if (rgb != null) {
            value = rgb[value];
        }
        int[] own = channel == 0 ? red : channel == 1 ? green : blue;
        return own == null ? value : own[value];
    }
}
