package reservation;

import com.eltazo.poolcleanerbluetoothcontroller.reservationmode.ReservationModeActivity;

/**
 * The name under which the reservation screen sets its segment listener.
 */
public class ReservationModeListener extends ReservationSegmentListener {
    public ReservationModeListener(ReservationModeActivity activity) {
        super(activity);
    }
}
