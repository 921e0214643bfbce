// Stand-in for the image-filter library: brightness, adds the value to R, G and B.
package c.l.a.b.c;

public class BrightnessSubFilter extends ChannelFilter {
    public final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public float map(int channel, int value) {
        return value + brightness;
    }
}
