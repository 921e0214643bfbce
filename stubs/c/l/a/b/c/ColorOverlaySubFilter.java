// Stand-in for the image-filter library: colour overlay, adds depth times each colour's share.
package c.l.a.b.c;

public class ColorOverlaySubFilter extends ChannelFilter {
    public final float[] add;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        add = new float[]{depth * red, depth * green, depth * blue};
    }

    @Override
    public float map(int channel, int value) {
        return value + add[channel];
    }
}
