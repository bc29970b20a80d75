package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for androidx's LinearLayoutManager: the direction of a RecyclerView's rows.
 */
public class LinearLayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    public final int orientation;
    public final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Unlike the library, an invalid orientation is not rejected.
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
