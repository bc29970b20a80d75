/*
 * Sets the connection label's text from the model's connection state, reading that state when it
 * runs on the view's thread rather than when it was posted.
 */
package app.base;

import android.widget.TextView;

import com.eltazo.poolcleanerbluetoothcontrol.R;

import app.device.ControllerModel;

/**
 * Updater for the connection state.
 */
public final class ConnectionStateUpdater implements Runnable {
    public final ControllerModel model;
    public final TextView stateView;

    public ConnectionStateUpdater(ControllerModel model, TextView stateView) {
        this.model = model;
        this.stateView = stateView;
    }

    @Override
    public final void run() {
        int state = model.connectionState;

        // A state other than CONNECTED, CONNECTING or DISCONNECTED leaves the current text
        // unchanged.
        if (state == ControllerModel.CONNECTED)
            stateView.setText(R.string.connection_state_connected);
        else if (state == ControllerModel.CONNECTING)
            stateView.setText(R.string.connection_state_connecting);
        else if (state == ControllerModel.DISCONNECTED)
            stateView.setText(R.string.connection_state_disconnected);
    }
}
