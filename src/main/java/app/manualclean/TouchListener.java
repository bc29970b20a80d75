/*
 * Routes one drive button's touch events to the static handlers of ManualCleanModeActivity. The
 * handler is chosen by a direction code fixed at construction. The handler's boolean result goes
 * straight back to the view system, so the handler decides whether the touch is consumed. One
 * listener exists per button, each built with its own code.
 */
package app.manualclean;

import android.view.MotionEvent;
import android.view.View;

import com.eltazo.poolcleanerbluetoothcontroller.manualcleaningmode.ManualCleanModeActivity;

import app.device.ControllerModel;

/**
 * Hands a drive button's touches to its handler: 0 forward, 1 backward, 2 left, 3 right, 4 stop.
 */
public final class TouchListener implements View.OnTouchListener {
    public final ManualCleanModeActivity activity;
    public final ControllerModel model;
    public final int direction;

    public TouchListener(ManualCleanModeActivity activity, ControllerModel model, int direction) {
        this.activity = activity;
        this.model = model;
        this.direction = direction;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (direction) {
            case 0:
                return ManualCleanModeActivity.onForwardTouch(activity, model, view, motionEvent);
            case 1:
                return ManualCleanModeActivity.onBackwardTouch(activity, model, view, motionEvent);
            case 2:
                return ManualCleanModeActivity.onLeftTouch(activity, model, view, motionEvent);
            case 3:
                return ManualCleanModeActivity.onRightTouch(activity, model, view, motionEvent);
            // Any code other than 0 to 3 lands here, not only 4.
            default:
                return ManualCleanModeActivity.onDirectionReleaseTouch(activity, model, view, motionEvent);
        }
    }
}
