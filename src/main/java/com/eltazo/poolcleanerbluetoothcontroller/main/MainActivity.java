/*
 * Home screen that opens the auto, manual and reservation mode screens. On creation it loads saved
 * user settings from the private "UserSettings" preferences into the shared ControllerModel. The
 * mode screens read their starting state from that model, so the values loaded here are what they
 * show first. Leaving the app takes two back presses within two seconds.
 */
package com.eltazo.poolcleanerbluetoothcontroller.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.autocleaningmode.AutoCleanModeActivity;
import com.eltazo.poolcleanerbluetoothcontroller.manualcleaningmode.ManualCleanModeActivity;
import com.eltazo.poolcleanerbluetoothcontroller.reservationmode.ReservationModeActivity;

import app.base.BaseActivity;
import app.base.SettingNames;
import app.device.ControllerModel;

public class MainActivity extends BaseActivity {
    /**
     * Starts at zero, so the first back press always exceeds the 2000 ms window and only shows the
     * toast.
     */
    public long lastBackPressTime = 0;

    public void btn1Click(View view) {
        startActivity(new Intent(this, AutoCleanModeActivity.class));
    }

    public void btn2Click(View view) {
        startActivity(new Intent(this, ManualCleanModeActivity.class));
    }

    public void btn3Click(View view) {
        startActivity(new Intent(this, ReservationModeActivity.class));
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: presses at t and t+1500 ms exit the app. A second press at t+2500 ms instead
        // shows the toast again and restarts the window from that press.
        if (currentTime - lastBackPressTime > 2000) {
            Log.d("time", String.valueOf(currentTime - lastBackPressTime));
            Toast.makeText(this, R.string.backButtonString, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            Log.d("time", String.valueOf(currentTime - lastBackPressTime));
            // Ends this activity, then the other activities in its task, then the whole process,
            // in that order.
            finish();
            finishAffinity();
            System.exit(0);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ControllerModel model = ControllerModel.Holder.instance;
        SharedPreferences sharedPreferences = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // Each setting falls back to its default when its key is absent. The two string settings
        // are converted to model values through SettingNames.
        model.autoModeEnabled = sharedPreferences.getBoolean("AUTO_MODE_ENABLE_KEY", false);
        model.autoModeState = SettingNames.autoCleanMode(
                sharedPreferences.getString("AUTO_MODE_STATE_KEY", "AUTO_CLEAN_MODE_POOL_FLOOR"));
        model.autoCleanModeDuration = sharedPreferences.getLong("AUTO_CLEAN_MODE_DURATION_KEY", 3600L);
        model.reservationModeEnabled = sharedPreferences.getBoolean("RESERVATION_MODE_ENABLE_KEY", false);
        model.reservationModeState = SettingNames.reservationState(sharedPreferences.getString("RESERVATION_MODE_STATE_KEY",
                "RESERVATION_MODE_STATE_SINGLE_CLEANING"));
        model.reservationModeInterval = sharedPreferences.getLong("RESERVATION_MODE_INTERVAL_KEY", 0L);
        model.reservationModeStartTime = sharedPreferences.getLong("RESERVATION_MODE_START_TIME_KEY", 0L);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        findViewById(R.id.search).setVisibility(View.VISIBLE);
        findViewById(R.id.language).setVisibility(View.VISIBLE);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_main);
    }
}
