package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx's RecyclerView, which is served only as an AAR: a linear layout that
 * creates and binds a row for each of its adapter's items, and builds them again whenever the
 * adapter says its data changed. Rows are not recycled.
 */
public class RecyclerView extends LinearLayout {
    public Adapter adapter;
    public boolean reverseLayout;
    public final List<ItemDecoration> decorations = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
        reverseLayout = layoutManager.reverseLayout;
        if (adapter != null)
            rebuild();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidate();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null)
            this.adapter.recyclerView = null;
        this.adapter = adapter;
        // A null adapter throws NullPointerException here; the library accepts null and clears the
        // list.
        adapter.recyclerView = this;
        rebuild();
    }

    public void rebuild() {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // viewType is always 0; the library asks getItemViewType.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView, reverseLayout ? 0 : getChildCount());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations)
            decoration.onDraw(canvas, this);
    }

    public abstract static class Adapter {
        /** The list that shows this adapter's items, or null. */
        public RecyclerView recyclerView;

        /** The data changed: the list builds its rows again. */
        public final void notifyDataSetChanged() {
            // Rebuilds at once; the library only requests a new layout.
            if (recyclerView != null)
                recyclerView.rebuild();
        }

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public static class ViewHolder {
        public final View itemView;
        public int position = -1;

        public ViewHolder(View itemView) {
            // A null itemView is kept; the library throws IllegalArgumentException.
            this.itemView = itemView;
        }

        /** The position of this holder's item, or -1 before it is bound. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class ItemDecoration {
        /** Draws on the list, under its rows. */
        public void onDraw(Canvas canvas, RecyclerView parent) {
        }
    }
}
