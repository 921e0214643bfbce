// Stand-in for the image-filter library: a tone-curve control point.
package c.l.a.a;

public class a_2 {
    public final int x;
    public final int y;

    public a_2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
