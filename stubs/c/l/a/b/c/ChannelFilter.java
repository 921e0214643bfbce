// Stand-in for the image-filter library: a sub-filter that maps each of R, G and B on its own.
package c.l.a.b.c;

import c.l.a.b.SubFilter;

public abstract class ChannelFilter implements SubFilter {

    /** Maps channel 0 (R), 1 (G) or 2 (B); the result is clamped to 0..255. */
    public abstract float map(int channel, int value);

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = SubFilter.pixel(p, map(0, (p >> 16) & 0xFF), map(1, (p >> 8) & 0xFF), map(2, p & 0xFF));
        }
    }
}
