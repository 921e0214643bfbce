// Stand-in for AndroidX's LinearLayoutManager: it only holds the orientation RecyclerView lays out in.
package androidx.recyclerview.widget;

public class LinearLayoutManager {
    public static final int VERTICAL = 1;
    public int orientation;

    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    /** Sets the orientation: 0 horizontal, 1 vertical. */
    public void A1(int orientation) {
        this.orientation = orientation;
    }
}
