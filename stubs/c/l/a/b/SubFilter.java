// Stand-in for the image-filter library: one step of a filter, run on a bitmap's ARGB pixels.
package c.l.a.b;

public interface SubFilter {

    void apply(int[] pixels, int width, int height);

    static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }
}
