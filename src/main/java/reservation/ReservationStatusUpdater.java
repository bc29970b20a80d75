/*
 * A self-rescheduling runnable that refreshes the reservation screen's status text and countdown
 * from the shared controller model. Each run reads the model and writes the three views. It then
 * posts itself on the activity's handler one second later. The chain ends only when a run finds
 * the activity finishing or destroyed.
 */
package reservation;

import android.view.View;
import android.widget.TextView;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.reservationmode.ReservationModeActivity;

import java.util.Locale;

import app.device.ControllerModel;

/**
 * Shows which reservation is set and the time left until it runs, and runs again every second
 * while the screen is open.
 */
public final class ReservationStatusUpdater implements Runnable {
    public final ReservationModeActivity activity;
    public final ControllerModel model;
    public final TextView statusView;
    public final TextView remainingLabel;
    public final TextView remainingView;

    public ReservationStatusUpdater(ReservationModeActivity activity, ControllerModel model,
            TextView statusView, TextView remainingLabel, TextView remainingView) {
        this.activity = activity;
        this.model = model;
        this.statusView = statusView;
        this.remainingLabel = remainingLabel;
        this.remainingView = remainingView;
    }

    @Override
    public void run() {
        // Returning before the post is what stops the loop, and it also leaves a closing screen's
        // views untouched.
        if (activity.isFinishing() || activity.isDestroyed())
            return;

        // A periodic reservation runs again every period.
        boolean reserved = model.reservationModeEnabled
                && (model.reservationModeState == ControllerModel.SINGLE_CLEANING
                || model.reservationModeState == ControllerModel.PERIODIC_CLEANING);
        if (reserved) {
            statusView.setText(model.reservationModeState == ControllerModel.SINGLE_CLEANING
                    ? R.string.single_cleaning : R.string.periodic_cleaning);
            // The start time is compared in whole seconds since the epoch.
            long elapsed = System.currentTimeMillis() / 1000 - model.reservationModeStartTime;
            long left = model.reservationModeInterval - elapsed;
            // For a periodic reservation, the countdown restarts every interval. Example: an
            // interval of 3600 with 5000 s elapsed gives 3600 - 1400 = 2200 s left. floorMod keeps
            // the result in range even when elapsed is negative.
            if (model.reservationModeState == ControllerModel.PERIODIC_CLEANING && model.reservationModeInterval > 0)
                left = model.reservationModeInterval - Math.floorMod(elapsed, model.reservationModeInterval);
            // An overdue single reservation shows zero instead of a negative time.
            left = Math.max(0, left);
            // Example: 3725 s shows 01:02:05. Hours are not wrapped, so 90000 s shows 25:00:00.
            // Locale.ROOT keeps the digits ASCII whatever the device language.
            remainingView.setText(String.format(Locale.ROOT, "%02d:%02d:%02d",
                    left / 3600, left / 60 % 60, left % 60));
        } else {
            statusView.setText(R.string.reservation_none);
        }
        // INVISIBLE rather than GONE keeps the views' space, so the layout does not shift.
        remainingLabel.setVisibility(reserved ? View.VISIBLE : View.INVISIBLE);
        remainingView.setVisibility(reserved ? View.VISIBLE : View.INVISIBLE);

        activity.handler.postDelayed(this, 1000);
    }
}
