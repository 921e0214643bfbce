// Stand-in for AndroidX's LinearLayoutManager: it only holds the orientation RecyclerView lays out in.
package androidx.recyclerview.widget;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public int orientation;

    /**
     * reverseLayout is ignored here, while AndroidX reverses the item order when it is true.
     */
    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
