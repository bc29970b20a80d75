/*
 * Covers the reservation screen, where a segmented control switches between a single reservation
 * picked in hours and a periodic one picked in days. Reserving sends a command frame, updates the
 * shared model, stores the start time and shows a countdown that the test moves forward with the
 * main looper clock. A periodic countdown wraps into the next period once its interval has passed,
 * and cancelling clears both the model and the display. Without a connection none of this happens,
 * and a French setting changes both the labels and the text sizes fitted to the display.
 */
package com.eltazo.poolcleanerbluetoothcontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.reservationmode.ReservationModeActivity;
import com.eltazo.poolcleanerbluetoothcontroller.ui.SegmentControlView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class ReservationTest extends CleanerTestBase {

    static ReservationModeActivity open() {
        ReservationModeActivity screen = Robolectric.buildActivity(ReservationModeActivity.class).setup().get();
        // Runs any work the screen posts while it opens, so the first status text is already in
        // place.
        idle();
        return screen;
    }

    static void segment(ReservationModeActivity screen, int index) {
        ((SegmentControlView) screen.findViewById(R.id.segmentControlView)).segmentViews.get(index).performClick();
    }

    static void reserve(ReservationModeActivity screen, int pickerId, int value) {
        ((NumberPicker) screen.findViewById(pickerId)).setValue(value);
        // The picker id decides which button handler runs; both are passed a null view.
        if (pickerId == R.id.timePicker_reservation_mode_single)
            screen.onSingleReserveBtnClick(null);
        else
            screen.onPeriodicReserveBtnClick(null);
        // Moves the main looper one second ahead so the countdown refresh runs at least once
        // before the test reads it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void segmentsSwitchBetweenSingleAndPeriodic() {
        ReservationModeActivity screen = open();
        SegmentControlView control = screen.findViewById(R.id.segmentControlView);
        assertEquals("Single cleaning", control.segmentViews.get(0).getText().toString());
        assertTrue(control.segmentViews.get(0).isSelected());
        assertNotNull(screen.findViewById(R.id.timePicker_reservation_mode_single));

        segment(screen, 1);
        assertTrue(control.segmentViews.get(1).isSelected() && !control.segmentViews.get(0).isSelected());
        assertNotNull(screen.findViewById(R.id.timePicker_reservation_mode_periodic));
        // Only one picker exists in the layout at a time, so switching segments replaces the view
        // instead of hiding it.
        assertNull(screen.findViewById(R.id.timePicker_reservation_mode_single));

        segment(screen, 0);
        assertNotNull(screen.findViewById(R.id.timePicker_reservation_mode_single));
        assertNull(screen.findViewById(R.id.timePicker_reservation_mode_periodic));
    }

    @Test
    public void singlePeriodicAndCancelSendTheirFramesAndShowTheStatus() {
        ReservationModeActivity screen = open();
        assertEquals("None", text(screen, R.id.reservation_mode));
        connect(screen);

        reserve(screen, R.id.timePicker_reservation_mode_single, 5);
        // Five hours in the single picker ends up in the fourth byte; the last two bytes are 0xFF
        // - 0 and 0xFF - 5.
        assertArrayEquals(frame(0xAA, 0x25, 0, 5, 0xFF, 0xFA), written());
        assertTrue(model.reservationModeEnabled);
        assertEquals(1, model.reservationModeState);
        // The interval is kept in seconds: 5 × 3600 = 18000.
        assertEquals(18000, model.reservationModeInterval);
        // The start time written to "UserSettings" must match the model's, so the countdown can be
        // rebuilt on a later start.
        assertEquals(model.reservationModeStartTime, screen.getSharedPreferences("UserSettings", Context.MODE_PRIVATE)
                .getLong("RESERVATION_MODE_START_TIME_KEY", 0));
        assertEquals("Single cleaning", text(screen, R.id.reservation_mode));
        // The pattern accepts 04 or 05 hours, since the second that passed can take five hours
        // down to 04:59:59.
        assertTrue(text(screen, R.id.remaining_time).matches("0[45]:[0-5]\\d:[0-5]\\d"));
        assertTrue(shown(screen, R.id.remaining_time_label));

        segment(screen, 1);
        reserve(screen, R.id.timePicker_reservation_mode_periodic, 3);
        // Three days sits in the third byte this time, and the fourth stays 0, so hours and days
        // use separate positions.
        assertArrayEquals(frame(0xAA, 0x25, 3, 0, 0xFC, 0xFF), written());
        assertEquals(2, model.reservationModeState);
        assertEquals("Periodic cleaning", text(screen, R.id.reservation_mode));
        // Three days is 72 hours; one second later the label reads either 72:00:00 or 71:59:ss.
        assertTrue(text(screen, R.id.remaining_time).matches("(72:00:00|71:59:[0-5]\\d)"));

        // Moving the start back four days (86400 seconds each) puts it one day into the second
        // three-day period, so about 48 hours are left.
        model.reservationModeStartTime -= 4 * 86400;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("a periodic reservation runs again", text(screen, R.id.remaining_time).startsWith("48:00") || text(screen, R.id.remaining_time).startsWith("47:59"));

        screen.onCancelBtnClick(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Cancel sends the same command with both data bytes zero.
        assertArrayEquals(frame(0xAA, 0x25, 0, 0, 0xFF, 0xFF), written());
        assertFalse(model.reservationModeEnabled);
        assertEquals("None", text(screen, R.id.reservation_mode));
        assertFalse(shown(screen, R.id.remaining_time));
    }

    @Test
    public void pickerLabelsFollowTheValue() {
        ReservationModeActivity screen = open();
        NumberPicker hours = screen.findViewById(R.id.timePicker_reservation_mode_single);
        // Single reservations range from 1 to 23 hours.
        assertEquals(1, hours.getMinValue());
        assertEquals(23, hours.getMaxValue());
        // The listener is called directly with the old and new values; the unit label is singular
        // only for a value of 1.
        shadowOf(hours).getOnValueChangeListener().onValueChange(hours, 1, 2);
        assertEquals("hours", text(screen, R.id.label_hour));
        shadowOf(hours).getOnValueChangeListener().onValueChange(hours, 2, 1);
        assertEquals("hour", text(screen, R.id.label_hour));

        segment(screen, 1);
        NumberPicker days = screen.findViewById(R.id.timePicker_reservation_mode_periodic);
        // Periodic reservations go up to 10 days.
        assertEquals(10, days.getMaxValue());
        shadowOf(days).getOnValueChangeListener().onValueChange(days, 1, 3);
        assertEquals("days", text(screen, R.id.label_day));
        shadowOf(days).getOnValueChangeListener().onValueChange(days, 3, 1);
        assertEquals("day", text(screen, R.id.label_day));
    }

    @Test
    public void notConnectedReserveAndCancelSendNothing() {
        ReservationModeActivity screen = open();
        reserve(screen, R.id.timePicker_reservation_mode_single, 5);
        screen.onCancelBtnClick(null);
        assertNull(ble.gatt);
        assertFalse(model.reservationModeEnabled);
        assertEquals("None", text(screen, R.id.reservation_mode));
    }

    @Test
    public void frenchOpensInFrenchWithItsViewsFitted() {
        // The language is written before the screen is created, so it is applied while the screen
        // opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("userSettings", Context.MODE_PRIVATE)
                .edit().putString("language", "fr").commit();
        ReservationModeActivity screen = open();
        SegmentControlView control = screen.findViewById(R.id.segmentControlView);
        assertEquals("Nettoyage unique", control.segmentViews.get(0).getText().toString());
        DisplayMetrics metrics = new DisplayMetrics();
        screen.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The expected sizes scale a 360 × 640 design by the smaller of the two ratios, so the
        // views fit whichever side of the display is tighter.
        float scale = Math.min(metrics.widthPixels / 360f, metrics.heightPixels / 640f);
        // The French text is drawn at 12, 10 and 14 units times that scale; the test allows a
        // difference of 0.01.
        assertEquals(12 * scale, ((TextView) screen.findViewById(R.id.button_cancel)).getTextSize(), 0.01);
        assertEquals(10 * scale, control.segmentViews.get(1).getTextSize(), 0.01);
        assertEquals(14 * scale, ((TextView) screen.findViewById(R.id.reservation_mode)).getTextSize(), 0.01);
    }
}
