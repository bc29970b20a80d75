/*
 * A horizontal row of TextView segments that tracks one selected index. The size fields and
 * resource ids hold the settings for segments. setTextSize also resizes the segments already in
 * segmentViews. The width and height setters only store their values and change no existing
 * segment. setSelectedIndex selects exactly the matching segment, and its state-list background
 * and text colour then show it.
 */
package com.eltazo.poolcleanerbluetoothcontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltazo.poolcleanerbluetoothcontrol.R;

import java.util.ArrayList;

/**
 * A row of text segments of which one is selected; the selected one shows in the selected state of
 * its background and text colour.
 */
public class SegmentControlView extends LinearLayout {
    /**
     * Told of a segment change through SegmentClickListener.
     */
    public interface SegmentChangeListener {
    }

    public ArrayList<TextView> segmentViews = new ArrayList<>();
    public int selectedIndex;
    public SegmentChangeListener listener;
    /**
     * The default size is 14. TextView.setTextSize(float) reads it in scaled pixels.
     */
    public float itemTextSize = 14f;
    public int textColorResId = R.color.segment_text;
    public int leftBackgroundResId = R.drawable.bg_segment_left;
    public int rightBackgroundResId = R.drawable.bg_segment_right;
    public int middleBackgroundResId = R.drawable.bg_segment_middle;
    /**
     * WRAP_CONTENT until setViewWidthPx or setViewHeightPx stores a pixel size.
     */
    public int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The width of each segment in pixels. */
    public void setViewWidthPx(int width) {
        itemWidth = width;
    }

    /** The height of each segment in pixels. */
    public void setViewHeightPx(int height) {
        itemHeight = height;
    }

    public void setTextSize(float size) {
        itemTextSize = size;
        // Segments that are already built are resized at once, not only later ones.
        for (TextView segment : segmentViews)
            segment.setTextSize(size);
    }

    /**
     * An index outside 0 to size-1 is still stored, but every segment ends up deselected.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < segmentViews.size(); i++)
            segmentViews.get(i).setSelected(i == index);
    }

    public void setSegmentChangeListener(SegmentChangeListener listener) {
        this.listener = listener;
    }
}
