// Stand-in for the image-filter library: vignette, darkens towards the corners by up to
// alpha/255 and leaves the centre as it is.
package c.l.a.b.c;

import android.content.Context;

import c.l.a.b.SubFilter;

public class VignetteSubFilter implements SubFilter {
    public final float strength;

    public VignetteSubFilter(Context context, int alpha) {
        strength = alpha / 255f;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        float cx = (width - 1) / 2f, cy = (height - 1) / 2f;
        float corner = cx * cx + cy * cy;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float d = corner == 0 ? 0 : ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / corner;
                float keep = 1 - strength * d;
                int i = y * width + x, p = pixels[i];
                pixels[i] = SubFilter.pixel(p, ((p >> 16) & 0xFF) * keep, ((p >> 8) & 0xFF) * keep, (p & 0xFF) * keep);
            }
        }
    }
}
