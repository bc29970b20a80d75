/*
 * Runs the reservation screen, where the user sets a single cleaning measured in hours or a
 * periodic one measured in days on the shared ControllerModel. showFragment swaps
 * SingleCleaningFragment or PeriodicCleaningFragment into one container, first for the default
 * mode and afterwards through onSegmentSelected. The reserve buttons read the visible fragment's
 * picker by id. Only while connected do they send a six-byte command through the model's
 * bleManager, record the reservation on the model and persist its start time. Cancel sends a zero
 * command and clears the enabled flag, and a status updater posted at creation is handed the same
 * model and three status labels.
 */
package com.eltazo.poolcleanerbluetoothcontroller.reservationmode;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.ui.SegmentClickListener;
import com.eltazo.poolcleanerbluetoothcontroller.ui.SegmentControlView;

import app.base.BaseActivity;
import app.device.ControllerModel;
import reservation.ReservationSegmentListener;
import reservation.ReservationStatusUpdater;
import util.ScreenAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class ReservationModeActivity extends BaseActivity
{
    /**
     * Index 0 is both the segment selected at start and the mode that showFragment maps to
     * SingleCleaningFragment.
     */
    public static final int defaultMode = 0;

    /**
     * Created in onCreate; a no-argument Handler is tied to the looper of the thread that creates
     * it, so the posted status updater runs on that thread's queue.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        ControllerModel controllerModel = ControllerModel.Holder.instance;

        TextView statusTv = findViewById(R.id.reservation_mode);
        TextView startTimeTv = findViewById(R.id.remaining_time_label);
        TextView endTimeTv = findViewById(R.id.remaining_time);

        // Posting, rather than calling directly, runs the updater only after onCreate has
        // returned, using the three labels found above.
        handler.post(new ReservationStatusUpdater(this, controllerModel,
                statusTv, startTimeTv, endTimeTv));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_reservation);
    }

    @Override
    public void setupToolbar()
    {
        super.setupToolbar();
        ImageButton backBtn = findViewById(R.id.back);
        backBtn.setVisibility(View.VISIBLE);

        SegmentControlView segmentControl = findViewById(R.id.segmentControlView);
        // Both sizes are dp converted to pixels with rounding: at density 3.0, 140 dp gives 420 px
        // and 48 dp gives 144 px.
        segmentControl.setViewWidthPx((int)(140 * (getResources().getDisplayMetrics().density) + 0.5f));
        segmentControl.setViewHeightPx((int)(48 * (getResources().getDisplayMetrics().density) + 0.5f));

        String[] items = new String[]{getString(R.string.single_cleaning),
                getString(R.string.periodic_cleaning)};

        // Build one clickable text segment per item
        segmentControl.segmentViews = new ArrayList<>();
        // The list and the children are both emptied first, so segment i stays child i and entry i
        // of segmentViews; each segment also carries its index as a tag.
        segmentControl.removeAllViewsInLayout();
        for (int index = 0; index < items.length; index++) {
            TextView segment = new TextView(segmentControl.getContext());
            segment.setGravity(Gravity.CENTER);
            segment.setText(items[index]);
            segment.setTag(Integer.valueOf(index));
            segment.setTextSize(segmentControl.itemTextSize);
            // The color resource is tried as a state list first; if that lookup throws, the plain
            // color of the same resource is used instead.
            try {
                ColorStateList colorStateList = segmentControl.getResources()
                        .getColorStateList(segmentControl.textColorResId);
                if (colorStateList != null) {
                    segment.setTextColor(colorStateList);
                }
            } catch (Exception e) {
                segment.setTextColor(segmentControl.getContext().getResources()
                        .getColor(segmentControl.textColorResId));
            }
            // Index 0 takes the left-edge background, index 1 the right-edge one, and any further
            // index the middle one.
            if (index == 0) {
                segment.setBackgroundResource(segmentControl.leftBackgroundResId);
            } else if (index == 1) {
                segment.setBackgroundResource(segmentControl.rightBackgroundResId);
            } else {
                segment.setBackgroundResource(segmentControl.middleBackgroundResId);
            }
            segment.setOnClickListener(new SegmentClickListener(segmentControl));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The fixed item width and height replace the WRAP_CONTENT values the params were
            // built with.
            params.width = segmentControl.itemWidth;
            params.height = segmentControl.itemHeight;
            segmentControl.addView(segment, params);
            segmentControl.segmentViews.add(segment);
        }

        segmentControl.setTextSize(9f);
        segmentControl.setSelectedIndex(defaultMode);
        segmentControl.setSegmentChangeListener(new ReservationSegmentListener(this));

        // Showing the default fragment here keeps the visible page in agreement with the segment
        // selected just above, before any click.
        showFragment(defaultMode);

        // Only the language code is checked; any code ending in fr triggers the size adjustments
        // below.
        String language = getBaseContext().getResources().getConfiguration().locale.getLanguage();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Full display size in pixels, passed to ScreenAdapter together with a separate value for
        // each view.
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        if (language.endsWith("fr")) {
            SegmentControlView segmentControlView = findViewById(R.id.segmentControlView);
            Button button_cancel = findViewById(R.id.button_cancel);
            TextView reservation_mode_label = findViewById(R.id.reservation_mode_label);
            TextView reservation_mode = findViewById(R.id.reservation_mode);
            TextView remaining_time_label = findViewById(R.id.remaining_time_label);

            ScreenAdapter.adjustForScreen(segmentControlView, width, height, 10);
            ScreenAdapter.adjustForScreen(button_cancel, width, height, 12);
            ScreenAdapter.adjustForScreen(reservation_mode_label, width, height, 14);
            ScreenAdapter.adjustForScreen(reservation_mode, width, height, 14);
            ScreenAdapter.adjustForScreen(remaining_time_label, width, height, 14);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Reads the single cleaning picker from the activity's views, so that fragment's layout must
     * be showing; nothing is sent or stored unless the model reports CONNECTED.
     */
    public void onSingleReserveBtnClick(View v)
    {
        ControllerModel controllerModel = ControllerModel.Holder.instance;
        NumberPicker numberPicker = findViewById(R.id.timePicker_reservation_mode_single);
        // getValue times 3600 is int arithmetic widened to long; with the picker's range of 1 to
        // 23, the result is at most 82800.
        long periodSec = numberPicker.getValue() * 3600;
        if (controllerModel.connectionState == ControllerModel.CONNECTED && periodSec > 0)
        {
            byte[] buffer = new byte[]{(byte)0xAA, (byte)0x25, (byte)0, (byte)0, (byte)0xFF, (byte)0xFF};
            // Splits the hours into days and leftover hours. A value of 5 gives periodSec 18000,
            // hours 5, days 0 and remainder 5, so the buffer becomes AA 25 00 05 FF FA; bytes 4
            // and 5 are the bitwise complements of bytes 2 and 3.
            int hours = (int) (periodSec / 3600);
            int offTimeDay = hours / 24;
            int offTimeRemain = hours % 24;
            buffer[2] =(byte)(offTimeDay);
            buffer[3] = (byte)(offTimeRemain);
            buffer[4] = (byte)(~buffer[2]);
            buffer[5] = (byte)(~buffer[3]);
            // The two UUID strings passed here are the same pair used by all three writes in this
            // class.
            controllerModel.bleManager.writeData(buffer, "0000FFE5-0000-1000-8000-00805F9B34FB",
                    "0000FFE9-0000-1000-8000-00805F9B34FB");

            // Update the app's state
            controllerModel.reservationModeEnabled = true;
            // Start time is kept in whole seconds since the epoch, the same unit as
            // reservationModeInterval.
            controllerModel.reservationModeStartTime = System.currentTimeMillis()/1000;
            controllerModel.reservationModeInterval = periodSec;
            controllerModel.reservationModeState = ControllerModel.SINGLE_CLEANING;

            // Only the start time is persisted, in the private UserSettings file, and apply writes
            // it asynchronously; the enabled flag, interval and state live only in the model.
            SharedPreferences settings = getSharedPreferences("UserSettings", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putLong("RESERVATION_MODE_START_TIME_KEY",
                    controllerModel.reservationModeStartTime);
            editor.apply();
        }
    }

    /**
     * Mirrors the single path but reads the day picker, so PeriodicCleaningFragment must be
     * showing; the remainder byte is always 0 because the period is whole days.
     */
    public void onPeriodicReserveBtnClick(View v)
    {
        ControllerModel controllerModel = ControllerModel.Holder.instance;
        NumberPicker numberPicker = findViewById(R.id.timePicker_reservation_mode_periodic);
        long periodSec = numberPicker.getValue() * 24 * 3600;
        if (controllerModel.connectionState == ControllerModel.CONNECTED && periodSec > 0)
        {
            byte[] buffer = new byte[]{(byte)0xAA, (byte)0x25, (byte)0, (byte)0, (byte)0xFF, (byte)0xFF};
            // A value of 3 gives periodSec 259200, hours 72, days 3 and remainder 0, so the buffer
            // is AA 25 03 00 FC FF.
            int hours = (int) (periodSec / 3600);
            int offTimeDay = hours / 24;
            int offTimeRemain = hours % 24;
            buffer[2] =(byte)(offTimeDay);
            buffer[3] = (byte)(offTimeRemain);
            buffer[4] = (byte)(~buffer[2]);
            buffer[5] = (byte)(~buffer[3]);
            controllerModel.bleManager.writeData(buffer, "0000FFE5-0000-1000-8000-00805F9B34FB",
                    "0000FFE9-0000-1000-8000-00805F9B34FB");

            // Update the app's state
            controllerModel.reservationModeEnabled = true;
            controllerModel.reservationModeStartTime = System.currentTimeMillis()/1000;
            controllerModel.reservationModeInterval = periodSec;
            // Only the state constant differs from the single path; the start-time key is shared,
            // so a new booking of either kind overwrites the stored one.
            controllerModel.reservationModeState = ControllerModel.PERIODIC_CLEANING;

            SharedPreferences settings = getSharedPreferences("UserSettings", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putLong("RESERVATION_MODE_START_TIME_KEY",
                    controllerModel.reservationModeStartTime);
            editor.apply();
        }
    }

    public void onCancelBtnClick(View v)
    {
        ControllerModel controllerModel = ControllerModel.Holder.instance;
        if (controllerModel.connectionState == ControllerModel.CONNECTED)
        {
            // Cancel sends zero days and zero hours with complements 0xFF. The reservation state,
            // interval and stored start time are left as they were.
            byte[] buffer = new byte[]{(byte)0xAA, (byte)0x25, (byte)0, (byte)0, (byte)0xFF, (byte)0xFF};
            controllerModel.bleManager.writeData(buffer, "0000FFE5-0000-1000-8000-00805F9B34FB",
                    "0000FFE9-0000-1000-8000-00805F9B34FB");

            // When not connected, nothing is sent and the flag stays as it was.
            controllerModel.reservationModeEnabled = false;
        }
    }

    public void onSegmentSelected(int index)
    {
        // The segment index maps directly to showFragment's mode: 0 is single and 1 is periodic.
        showFragment(index);
    }

    public final void showFragment(int mode)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Objects.requireNonNull(fragmentManager);
        // Each call builds a new fragment and replaces the container's current one, so the
        // previous picker's value is not kept; a mode other than 0 or 1 commits an empty
        // transaction.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mode == 0) {
            transaction.replace(R.id.container_reservation_mode,
                    new SingleCleaningFragment());
        } else if (mode == 1) {
            transaction.replace(R.id.container_reservation_mode,
                    new PeriodicCleaningFragment());
        }
        transaction.commit();
    }

}
