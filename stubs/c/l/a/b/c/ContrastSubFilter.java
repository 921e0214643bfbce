// Stand-in for the image-filter library: contrast, scales each channel about mid grey.
package c.l.a.b.c;

public class ContrastSubFilter extends ChannelFilter {
    public final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public float map(int channel, int value) {
        return (value - 128) * contrast + 128;
    }
}
