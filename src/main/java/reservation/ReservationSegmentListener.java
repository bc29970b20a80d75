/*
 * A segment-change listener for the reservation screen that adds no behaviour of its own. It only
 * keeps that screen as a final field for other code to read.
 */
package reservation;

import com.eltazo.poolcleanerbluetoothcontroller.reservationmode.ReservationModeActivity;
import com.eltazo.poolcleanerbluetoothcontroller.ui.SegmentControlView;

/**
 * The segment listener of the reservation screen; SegmentClickListener reads its activity.
 */
public class ReservationSegmentListener implements SegmentControlView.SegmentChangeListener {
    public final ReservationModeActivity activity;

    public ReservationSegmentListener(ReservationModeActivity activity) {
        this.activity = activity;
    }
}
