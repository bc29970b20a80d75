/*
 * Covers the manual driving screen, where pressing a direction button sends one command frame over
 * the connection set up by CleanerTestBase. Forward and backward send once and mark their button
 * as selected. Left and right start a Timer that repeats the turn about once a second until the
 * button is released, cancelled or stop is pressed, and only the first held turn owns that timer.
 * Timer ticks run on their own thread and reach the UI thread as queued work, so the tests sleep
 * in real time, drain the main looper, and count the "moveLeft()" and "moveRight()" log lines from
 * ControllerModel. Those counts add up over a whole test because the log is never cleared inside
 * it.
 */
package com.eltazo.poolcleanerbluetoothcontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.manualcleaningmode.ManualCleanModeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Timer;

public class ManualCleanTest extends CleanerTestBase {
    /**
     * Every frame in these tests ends with two bytes that are each 0xFF minus the two bytes before
     * them: zeros give 0xFF 0xFF, and a 5 gives 0xFA elsewhere.
     */
    static final byte[] STOP = frame(0xAA, 0x30, 0, 0, 0xFF, 0xFF);
    /**
     * Rebuilt before every test, so no timer or selection carries over from another test.
     */
    ManualCleanModeActivity screen;

    @Before
    public void openScreen() {
        screen = Robolectric.buildActivity(ManualCleanModeActivity.class).setup().get();
    }

    void touch(int id, int action) {
        // A touch at (10, 10) with both times 0, dispatched straight to the view so its touch
        // listener runs without a real gesture.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        screen.findViewById(id).dispatchTouchEvent(event);
        event.recycle();
    }

    /** Waits for the timer thread to hand its ticks to the UI thread, runs them and counts them. */
    static long ticks(String move, long millis) throws InterruptedException {
        // Real sleep, because the Timer thread runs on the wall clock rather than on Robolectric's
        // paused looper clock.
        Thread.sleep(millis);
        idle();
        return ShadowLog.getLogsForTag("ControllerModel").stream().filter(log -> log.msg.equals(move)).count();
    }

    @Test
    public void forwardAndBackwardSendOneFrameAndMarkTheirButton() {
        connect(screen);
        View forward = screen.findViewById(R.id.btn_forward);
        View backward = screen.findViewById(R.id.btn_backward);
        touch(R.id.btn_forward, MotionEvent.ACTION_DOWN);
        assertArrayEquals(frame(0xAA, 0x31, 0, 0, 0xFF, 0xFF), written());
        assertTrue(forward.isSelected() && !backward.isSelected());

        touch(R.id.btn_backward, MotionEvent.ACTION_DOWN);
        assertArrayEquals(frame(0xAA, 0x32, 0, 0, 0xFF, 0xFF), written());
        assertTrue(backward.isSelected() && !forward.isSelected());

        touch(R.id.btn_stop, MotionEvent.ACTION_DOWN);
        assertArrayEquals(STOP, written());
        assertFalse(forward.isSelected() || backward.isSelected());
    }

    @Test
    public void holdingATurnSendsItEverySecondUntilReleased() throws InterruptedException {
        connect(screen);
        touch(R.id.btn_left, MotionEvent.ACTION_DOWN);
        Timer timer = screen.timer;
        // The press itself sends the first left turn, so one tick is logged well before a second
        // has passed.
        assertEquals(1, ticks("moveLeft()", 300));
        assertArrayEquals(frame(0xAA, 0x33, 0, 0, 0xFF, 0xFF), written());
        // Pressing right while left is held neither replaces the timer nor logs a right turn; the
        // left turn keeps repeating.
        touch(R.id.btn_right, MotionEvent.ACTION_DOWN);
        assertSame("a second turn starts no second timer", timer, screen.timer);
        // About a second later the timer has added one more left turn, so the running total is 2.
        assertEquals(2, ticks("moveLeft()", 1000));
        assertEquals(0, ticks("moveRight()", 0));

        Thread.sleep(1000);
        touch(R.id.btn_left, MotionEvent.ACTION_UP);
        assertNull(screen.timer);
        // A tick posted during the one-second sleep is still queued when the button is released;
        // once it runs it must send nothing, so the count stays at 2.
        assertEquals("a tick queued before the release sends nothing", 2, ticks("moveLeft()", 1200));
        assertArrayEquals(STOP, written());

        touch(R.id.btn_right, MotionEvent.ACTION_DOWN);
        assertEquals(1, ticks("moveRight()", 300));
        assertArrayEquals(frame(0xAA, 0x34, 0, 0, 0xFF, 0xFF), written());
        Thread.sleep(1000);
        // ACTION_CANCEL ends a turn the same way ACTION_UP does: the timer is gone and a stop
        // frame is sent.
        touch(R.id.btn_right, MotionEvent.ACTION_CANCEL);
        assertNull(screen.timer);
        assertEquals(1, ticks("moveRight()", 0));
        assertArrayEquals(STOP, written());

        touch(R.id.btn_left, MotionEvent.ACTION_DOWN);
        // The count is cumulative, so 3 means one new left turn on top of the earlier 2.
        assertEquals(3, ticks("moveLeft()", 300));
        touch(R.id.btn_stop, MotionEvent.ACTION_DOWN);
        assertNull("stop ends the turn", screen.timer);
        assertArrayEquals(STOP, written());
        // After stop, 1.2 seconds pass without another left turn, so stop also cancels the
        // repeating timer.
        assertEquals(3, ticks("moveLeft()", 1200));
    }

    @Test
    public void notConnectedPressesSendNothing() throws InterruptedException {
        for (int id : new int[] {R.id.btn_forward, R.id.btn_backward, R.id.btn_left, R.id.btn_right, R.id.btn_stop})
            touch(id, MotionEvent.ACTION_DOWN);
        // Waits long enough for any timer that had started to post work, so a null timer and no
        // GATT show that nothing was started at all.
        Thread.sleep(200);
        idle();
        assertNull(ble.gatt);
        assertFalse(screen.findViewById(R.id.btn_forward).isSelected());
        assertNull(screen.timer);
    }
}
