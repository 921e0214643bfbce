// Stand-in for the image-filter library: contrast, scales each channel about mid grey.
package c.l.a.b.c;

public class c_2 extends ChannelFilter {
    public final float contrast;

    public c_2(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public float map(int channel, int value) {
        return (value - 128) * contrast + 128;
    }
}
