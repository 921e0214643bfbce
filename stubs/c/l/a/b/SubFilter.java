// Stand-in for the image-filter library: one step of a filter, run on a bitmap's ARGB pixels.
package c.l.a.b;

public interface SubFilter {

    void apply(int[] pixels, int width, int height);

    static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }

    /** The pixel with the alpha of p and the given red, green and blue, each clamped. */
    static int pixel(int p, float red, float green, float blue) {
        return (p & 0xFF000000) | clamp(red) << 16 | clamp(green) << 8 | clamp(blue);
    }
}
