// Stand-in for the image-filter library: saturation, scales each pixel's distance from its own
// grey by the level; at 0 or below the pixel turns grey.
package c.l.a.b.c;

import c.l.a.b.SubFilter;

public class SaturationSubFilter implements SubFilter {
    public final float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        float scale = Math.max(level, 0);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = SubFilter.pixel(p, grey + (r - grey) * scale, grey + (g - grey) * scale, grey + (b - grey) * scale);
        }
    }
}
