package app.manualclean;

import android.util.Log;

import com.eltazo.poolcleanerbluetoothcontroller.manualcleaningmode.ManualCleanModeActivity;

import java.util.TimerTask;

import app.device.ControllerModel;

/**
 * One tick of a held turn: sends the turn command on the UI thread while connected.
 */
abstract class MoveTask extends TimerTask {
    public final ManualCleanModeActivity activity;
    public final ControllerModel model;
    public final byte command;
    public final String name;

    MoveTask(ManualCleanModeActivity activity, ControllerModel model, int command, String name) {
        this.activity = activity;
        this.model = model;
        this.command = (byte) command;
        this.name = name;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (model.connectionState == ControllerModel.CONNECTED) {
                Log.d("ControllerModel", name + "()");
                byte[] data = {(byte) 0xAA, command, 0, 0, (byte) 0xFF, (byte) 0xFF};
                model.bleManager.writeData(data,
                        "0000FFE5-0000-1000-8000-00805F9B34FB",
                        "0000FFE9-0000-1000-8000-00805F9B34FB");
                model.enabled = false;
            }
        });
    }
}
