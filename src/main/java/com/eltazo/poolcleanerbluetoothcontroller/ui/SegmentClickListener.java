/*
 * Turns a tap on one segment into a selection change on its SegmentControlView and passes the new
 * index on to the reservation screen.
 */
package com.eltazo.poolcleanerbluetoothcontroller.ui;

import android.view.View;

import com.eltazo.poolcleanerbluetoothcontroller.reservationmode.ReservationModeActivity;

import reservation.ReservationSegmentListener;

public class SegmentClickListener implements View.OnClickListener {
    public final SegmentControlView segmentView;

    public SegmentClickListener(SegmentControlView segmentView) {
        this.segmentView = segmentView;
    }

    @Override
    public void onClick(View v) {
        // Each segment view's tag must hold its Integer index; a missing tag makes the unboxing
        // cast fail.
        segmentView.selectedIndex = (int) v.getTag();
        segmentView.setSelectedIndex(segmentView.selectedIndex);
        if (segmentView.listener != null) {
            SegmentControlView.SegmentChangeListener listener = segmentView.listener;
            // The listener must be a ReservationSegmentListener, whose activity receives the
            // selected index.
            ReservationModeActivity activity = ((ReservationSegmentListener) listener).activity;
            activity.onSegmentSelected(segmentView.selectedIndex);
        }
    }
}
