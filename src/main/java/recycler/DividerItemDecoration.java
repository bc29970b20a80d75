/*
 * A RecyclerView decoration that draws lines between the visible children. The paint uses the idle
 * colour, with a stroke width of one density unit. The orientation is fixed at construction and
 * compared only with LinearLayoutManager.VERTICAL, so any other value draws vertical lines.
 */
package recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltazo.poolcleanerbluetoothcontrol.R;

/**
 * Draws a one-dp line between the rows of a list: below each row of a vertical list, right of
 * each item of a horizontal one.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(context.getColor(R.color.idle));
        // density is pixels per dp, so the line is 1 dp wide. For example, it is 3 px on a screen
        // of density 3.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        // The loop stops before the last child. So n visible children get n-1 lines, and a single
        // child gets none.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL)
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            else
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
        }
    }
}
