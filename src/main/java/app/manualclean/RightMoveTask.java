/*
 * A timer tick for a held right turn. It hands command 0x34 and the log name moveRight to
 * MoveTask.
 */
package app.manualclean;

import com.eltazo.poolcleanerbluetoothcontroller.manualcleaningmode.ManualCleanModeActivity;

import app.device.ControllerModel;

public final class RightMoveTask extends MoveTask {
    public RightMoveTask(ManualCleanModeActivity activity, ControllerModel model) {
        super(activity, model, 0x34, "moveRight");
    }
}
