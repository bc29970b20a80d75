/*
 * A timer task for a held turn button. Each tick posts to the UI thread. There it checks that the
 * activity's timer is still the one captured at construction and that the model is connected. It
 * then writes a six-byte frame with the command in the second byte and clears the model's auto
 * mode. Subclasses supply only the command byte and the log name.
 */
package app.manualclean;

import android.util.Log;

import com.eltazo.poolcleanerbluetoothcontroller.manualcleaningmode.ManualCleanModeActivity;

import java.util.Timer;
import java.util.TimerTask;

import app.device.ControllerModel;

/**
 * One tick of a held turn: sends the turn command on the UI thread while connected and while the
 * press that started it lasts.
 */
abstract class MoveTask extends TimerTask {
    public final ManualCleanModeActivity activity;
    public final ControllerModel model;
    public final byte command;
    public final String name;
    /** The activity's timer of the press that made this task; a release cancels and clears it. */
    public final Timer timer;

    MoveTask(ManualCleanModeActivity activity, ControllerModel model, int command, String name) {
        this.activity = activity;
        this.model = model;
        // The int is narrowed to a byte, and values above 0xFF keep only their low eight bits.
        this.command = (byte) command;
        this.name = name;
        // Captured at construction so that each tick can compare it with the activity's current
        // timer.
        this.timer = activity.timer;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A tick that runs after release, or after a new press replaced the timer, fails
                // this identity check and sends nothing.
                if (activity.timer == timer && model.connectionState == ControllerModel.CONNECTED) {
                    Log.d("ControllerModel", name + "()");
                    byte[] data = {(byte) 0xAA, command, 0, 0, (byte) 0xFF, (byte) 0xFF};
                    model.bleManager.writeData(data,
                            "0000FFE5-0000-1000-8000-00805F9B34FB",
                            "0000FFE9-0000-1000-8000-00805F9B34FB");
                    model.autoModeEnabled = false;
                }
            }
        });
    }
}
