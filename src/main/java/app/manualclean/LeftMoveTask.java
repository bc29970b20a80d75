/*
 * A timer tick for a held left turn. It hands command 0x33 and the log name moveLeft to MoveTask.
 */
package app.manualclean;

import com.eltazo.poolcleanerbluetoothcontroller.manualcleaningmode.ManualCleanModeActivity;

import app.device.ControllerModel;

public final class LeftMoveTask extends MoveTask {
    public LeftMoveTask(ManualCleanModeActivity activity, ControllerModel model) {
        super(activity, model, 0x33, "moveLeft");
    }
}
