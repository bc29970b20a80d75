/*
 * Manual drive screen. Five image buttons each get a TouchListener that carries this activity, the
 * shared ControllerModel and a code from 0 to 4, and the static handlers here do the work on each
 * touch. Forward and backward write a one-shot six-byte command on press and switch auto mode off.
 * Left and right run a repeating Timer task while held and call model.stop() on release. A further
 * handler cancels any turn timer and calls model.stop() on press. The timer field is the state
 * these handlers share, and each handler returns the activity's own onTouchEvent result.
 */
package com.eltazo.poolcleanerbluetoothcontroller.manualcleaningmode;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.eltazo.poolcleanerbluetoothcontrol.R;

import java.util.Objects;
import java.util.Timer;

import app.base.BaseActivity;
import app.device.ControllerModel;
import app.manualclean.LeftMoveTask;
import app.manualclean.RightMoveTask;
import app.manualclean.TouchListener;

public class ManualCleanModeActivity extends BaseActivity {
    /**
     * Non-null only while a left or right turn is held. It is the single Timer that both turn
     * handlers start and that every release or stop path cancels and clears.
     */
    public Timer timer;
    /**
     * Assigned in onResume, so the static handlers depend on onResume having run before any touch
     * arrives.
     */
    public ImageButton forwardButton, backwardButton, leftButton, rightButton, stopButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Acts only on ACTION_DOWN (0) while connectionState is 3, so only the write branch can run.
     * Clearing autoModeEnabled turns auto mode off once manual driving starts.
     */
    public static boolean onForwardTouch(ManualCleanModeActivity activity, ControllerModel model, View view, MotionEvent motionEvent) {
        Objects.requireNonNull(activity);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && model.connectionState == ControllerModel.CONNECTED) {
            // Only forward and backward carry a selected state. The turn and stop handlers clear
            // both of them instead.
            activity.forwardButton.setSelected(true);
            activity.backwardButton.setSelected(false);
            if (model.connectionState != ControllerModel.CONNECTED) {
                Log.d("ControllerModel", "moveForward()");
            } else {
                Log.d("ControllerModel", "moveForward()");
                // This frame differs from the backward frame only in its second byte.
                byte[] data = {(byte) 0xAA, (byte) 0x31, 0, 0, (byte) 0xFF, (byte) 0xFF};
                model.bleManager.writeData(data,
                        "0000FFE5-0000-1000-8000-00805F9B34FB",
                        "0000FFE9-0000-1000-8000-00805F9B34FB");
                model.autoModeEnabled = false;
            }
        }
        return activity.onTouchEvent(motionEvent);
    }

    /**
     * Acts on press, not release. The timer is cancelled before stop so no later turn tick is
     * scheduled after the stop.
     */
    public static boolean onDirectionReleaseTouch(ManualCleanModeActivity activity, ControllerModel model, View view, MotionEvent motionEvent) {
        Objects.requireNonNull(activity);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && model.connectionState == ControllerModel.CONNECTED) {
            activity.forwardButton.setSelected(false);
            activity.backwardButton.setSelected(false);
            // A cancelled Timer cannot schedule again, so the field is set to null to let the next
            // turn press create a fresh one.
            Timer timer = activity.timer;
            if (timer != null) {
                timer.cancel();
                activity.timer.purge();
                activity.timer = null;
            }
            model.stop();
        }
        return activity.onTouchEvent(motionEvent);
    }

    public static boolean onBackwardTouch(ManualCleanModeActivity activity, ControllerModel model, View view, MotionEvent motionEvent) {
        Objects.requireNonNull(activity);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && model.connectionState == ControllerModel.CONNECTED) {
            activity.forwardButton.setSelected(false);
            activity.backwardButton.setSelected(true);
            if (model.connectionState != ControllerModel.CONNECTED) {
                Log.d("ControllerModel", "moveBackward()");
            } else {
                Log.d("ControllerModel", "moveBackward()");
                byte[] data = {(byte) 0xAA, (byte) 0x32, 0, 0, (byte) 0xFF, (byte) 0xFF};
                model.bleManager.writeData(data,
                        "0000FFE5-0000-1000-8000-00805F9B34FB",
                        "0000FFE9-0000-1000-8000-00805F9B34FB");
                model.autoModeEnabled = false;
            }
        }
        return activity.onTouchEvent(motionEvent);
    }

    public static boolean onLeftTouch(ManualCleanModeActivity activity, ControllerModel model, View view, MotionEvent motionEvent) {
        Objects.requireNonNull(activity);
        int action = motionEvent.getAction();
        // Actions other than down, up and cancel, such as moves, skip both branches and go
        // straight to onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Timer timer = activity.timer;
                if (timer != null) {
                    timer.cancel();
                    activity.timer.purge();
                    activity.timer = null;
                }
                // Release calls stop even when not connected, unlike the press branch, which
                // checks connectionState.
                model.stop();
            }
        } else if (model.connectionState == ControllerModel.CONNECTED) {
            activity.forwardButton.setSelected(false);
            activity.backwardButton.setSelected(false);
            // The null check stops a repeated down event from stacking a second timer on top of
            // the running one.
            if (activity.timer == null) {
                activity.timer = new Timer();
                // A delay of 0 and a period of 1000 ms make LeftMoveTask run at once and then
                // about every second until release.
                activity.timer.schedule(new LeftMoveTask(activity, model),
                        0L, 1000);
            }
        }
        return activity.onTouchEvent(motionEvent);
    }

    public static boolean onRightTouch(ManualCleanModeActivity activity, ControllerModel model, View view, MotionEvent motionEvent) {
        Objects.requireNonNull(activity);
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Timer timer = activity.timer;
                if (timer != null) {
                    timer.cancel();
                    activity.timer.purge();
                    activity.timer = null;
                }
                model.stop();
            }
        } else if (model.connectionState == ControllerModel.CONNECTED) {
            activity.forwardButton.setSelected(false);
            activity.backwardButton.setSelected(false);
            // Mirrors the left handler, with RightMoveTask scheduled at the same immediate start
            // and 1000 ms period.
            if (activity.timer == null) {
                activity.timer = new Timer();
                activity.timer.schedule(new RightMoveTask(activity, model),
                        0L, 1000L);
            }
        }
        return activity.onTouchEvent(motionEvent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onResume() {
        ControllerModel model;
        super.onResume();
        model = ControllerModel.Holder.instance;
        forwardButton = findViewById(R.id.btn_forward);
        backwardButton = findViewById(R.id.btn_backward);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        stopButton = findViewById(R.id.btn_stop);
        // The listeners are rebuilt on every resume with the current model instance. The code 0 to
        // 4 is the only thing that tells the five listeners apart.
        this.forwardButton.setOnTouchListener(new TouchListener(this, model, 0));
        this.backwardButton.setOnTouchListener(new TouchListener(this, model, 1));
        this.leftButton.setOnTouchListener(new TouchListener(this, model, 2));
        this.rightButton.setOnTouchListener(new TouchListener(this, model, 3));
        this.stopButton.setOnTouchListener(new TouchListener(this, model, 4));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        findViewById(R.id.back).setVisibility(View.VISIBLE);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_manualclean);
    }
}
