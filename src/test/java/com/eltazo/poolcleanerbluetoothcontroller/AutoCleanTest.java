/*
 * Robolectric tests of the auto-clean screen, run against the shared controller model and the
 * shadow Bluetooth link from CleanerTestBase. They check the frame written by run and by stop in
 * each of the four modes. They also check that a press while disconnected writes nothing. Finally,
 * they check that resuming the screen shows the model's mode and run state.
 */
package com.eltazo.poolcleanerbluetoothcontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.autocleaningmode.AutoCleanModeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AutoCleanTest extends CleanerTestBase {
    /**
     * Mode n's radio button is BUTTONS[n - 1].
     */
    static final int[] BUTTONS = {R.id.btn_auto_mode_state_1, R.id.btn_auto_mode_state_2,
            R.id.btn_auto_mode_state_3, R.id.btn_auto_mode_state_4};

    @Test
    public void runSendsTheModesCommandAndStopSendsStop() {
        AutoCleanModeActivity screen = Robolectric.buildActivity(AutoCleanModeActivity.class).setup().get();
        connect(screen);
        View run = screen.findViewById(R.id.btn_autoclean);
        // The expected command byte for each mode, with the same 1-based offset as BUTTONS. Stop
        // always sends 0x30.
        int[] commands = {0x39, 0x36, 0x37, 0x35};
        // Each mode is checked, started and stopped in turn on the same connection, so every
        // iteration reuses that link.
        for (int mode = 1; mode <= 4; mode++) {
            ((RadioButton) screen.findViewById(BUTTONS[mode - 1])).setChecked(true);
            run.performClick();
            // Clicks may post work to the main looper. Draining it first ensures the written bytes
            // and the model state are final.
            idle();
            assertArrayEquals(frame(0xAA, commands[mode - 1], 0, 0, 0xFF, 0xFF), written());
            assertTrue(run.isSelected() && model.autoModeEnabled);
            // Running records the chosen mode in the model.
            assertEquals(mode, model.autoModeState);

            run.performClick();
            idle();
            assertArrayEquals(frame(0xAA, 0x30, 0, 0, 0xFF, 0xFF), written());
            assertFalse(run.isSelected() || model.autoModeEnabled);
            // Stop clears only the run flag and the button selection, and the model keeps the last
            // mode.
            assertEquals(mode, model.autoModeState);
        }
    }

    @Test
    public void notConnectedTheButtonDoesNothing() {
        AutoCleanModeActivity screen = Robolectric.buildActivity(AutoCleanModeActivity.class).setup().get();
        screen.findViewById(R.id.btn_autoclean).performClick();
        idle();
        assertFalse(screen.findViewById(R.id.btn_autoclean).isSelected() || model.autoModeEnabled);
        // connect was never called, so gatt is null and written returns null.
        assertNull(written());
    }

    @Test
    public void returningShowsTheModelsModeAndRunState() {
        ActivityController<AutoCleanModeActivity> controller = Robolectric.buildActivity(AutoCleanModeActivity.class).setup();
        AutoCleanModeActivity screen = controller.get();
        assertEquals(R.id.btn_auto_mode_state_1, ((RadioGroup) screen.findViewById(R.id.radioGroup_autoCleanMode)).getCheckedRadioButtonId());

        // Pausing and resuming makes the screen read the model again, as it does when the user
        // comes back to it.
        controller.pause();
        model.autoModeState = 3;
        model.autoModeEnabled = true;
        controller.resume();
        assertEquals(R.id.btn_auto_mode_state_3, ((RadioGroup) screen.findViewById(R.id.radioGroup_autoCleanMode)).getCheckedRadioButtonId());
        assertTrue(screen.findViewById(R.id.btn_autoclean).isSelected());

        controller.pause();
        // Mode 0 matches no button, so the radio group should keep its previous check instead of
        // clearing it.
        model.autoModeState = 0;
        model.autoModeEnabled = false;
        controller.resume();
        assertEquals("an unknown mode keeps the check", R.id.btn_auto_mode_state_3,
                ((RadioGroup) screen.findViewById(R.id.radioGroup_autoCleanMode)).getCheckedRadioButtonId());
        assertFalse(screen.findViewById(R.id.btn_autoclean).isSelected());
    }
}
