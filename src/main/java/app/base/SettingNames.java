/*
 * Converts between the integer auto-clean modes and reservation states and the names that the
 * settings store. Values are 1-based: value n pairs with array entry n-1. The reverse lookups add
 * one to indexOf, so an unknown or null name gives 0. Out-of-range values give null instead of
 * throwing. The radio-group listener only logs the checked id.
 */
package app.base;

import android.util.Log;
import android.widget.RadioGroup;

import java.util.Arrays;

/**
 * Names under which the settings store the auto-clean mode and the reservation state, and the
 * auto-clean screen's mode change listener.
 */
public final class SettingNames {
    public static final String[] AUTO_CLEAN_MODES = {"AUTO_CLEAN_MODE_POOL_FLOOR",
            "AUTO_CLEAN_MODE_POOL_WALL", "AUTO_CLEAN_MODE_WATERLINE", "AUTO_CLEAN_MODE_FULL_POOL"};
    public static final String[] RESERVATION_MODE_STATES = {"RESERVATION_MODE_STATE_SINGLE_CLEANING",
            "RESERVATION_MODE_STATE_PERIODIC_CLEANING"};

    public static final RadioGroup.OnCheckedChangeListener modeCheckedListener
            = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            Log.d("AutoCleanModeActivity", "mode button checked: " + checkedId);
        }
    };

    /** The name of auto-clean mode 1 to 4, or null for any other value. */
    public static String autoCleanModeName(int mode) {
        return name(AUTO_CLEAN_MODES, mode);
    }

    /** The name of reservation state 1 (single) or 2 (periodic), or null for any other value. */
    public static String reservationStateName(int state) {
        return name(RESERVATION_MODE_STATES, state);
    }

    /** The auto-clean mode of a stored name, or 0 for an unknown name. */
    public static int autoCleanMode(String name) {
        // indexOf returns -1 for a missing name, so adding 1 gives 0. For example,
        // "AUTO_CLEAN_MODE_WATERLINE" sits at index 2 and returns 3.
        return Arrays.asList(AUTO_CLEAN_MODES).indexOf(name) + 1;
    }

    /** The reservation state of a stored name, or 0 for an unknown name. */
    public static int reservationState(String name) {
        return Arrays.asList(RESERVATION_MODE_STATES).indexOf(name) + 1;
    }

    private static String name(String[] names, int value) {
        // Range check before the 1-based lookup. Value 0 or names.length + 1 would otherwise index
        // outside the array.
        return value >= 1 && value <= names.length ? names[value - 1] : null;
    }
}
