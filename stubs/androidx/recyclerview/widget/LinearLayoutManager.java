/* Stand-in for androidx.recyclerview.widget.LinearLayoutManager: rows in one orientation. */
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stores any int, unlike the library, which rejects invalid orientations.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    int orientation() {
        return orientation;
    }
}
