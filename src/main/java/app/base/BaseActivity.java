/*
 * Shared base for the app's screens. onCreate applies the saved language before subclasses inflate
 * their layout through initLayout, then installs the toolbar, makes this activity the listener of
 * the shared ControllerModel and asks for the Bluetooth-related permissions the running Android
 * version needs. Model updates arrive in onModelUpdated, which posts a ConnectionStateUpdater to
 * the connection label. onResume refreshes that label, re-registers and queries a connected
 * device, while onStop saves the model's mode settings.
 */
package app.base;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.searchdevice.SearchActivity;

import compat.CompatActivity;
import content.ContextHelper;
import app.device.ControllerModel;
import app.ui.PermissionHelper;

import java.util.Locale;
import java.util.Objects;

/**
 * Base class for all activities.
 */
public abstract class BaseActivity extends CompatActivity implements ControllerModel.ModelListener {

    @Override
    public void onModelUpdated() {
        ControllerModel model = ControllerModel.Holder.instance;
        // Every subclass layout must contain a view with id connectionState, or the post call
        // below fails on a null view.
        TextView stateView = findViewById(R.id.connectionState);

        // Posting queues the label change on the view's UI thread, so the model may report from
        // another thread; the updater reads the state when it runs, not now.
        stateView.post(new ConnectionStateUpdater(model, stateView));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
    }

    public void onBackBtnClick(View view) {
        Log.d("BaseActivity", "Back Button Clicked");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale must be set before initLayout inflates views, or the first layout would
        // resolve strings in the previous language; initLayout must also precede setupToolbar,
        // which looks the toolbar up in that layout.
        applyLanguage();
        initLayout();
        setupToolbar();

        ControllerModel model = ControllerModel.Holder.instance;

        // The model holds a single listener, so the most recently created or resumed activity
        // replaces the previous one.
        model.listener = this;

        // request bluetooth permissions based on API level
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            if (ContextHelper.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                PermissionHelper.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 100);
        // Below Q coarse location is requested, from Q up to but excluding S fine location, and
        // from S on the dedicated Bluetooth permissions; the ranges do not overlap, so at most one
        // request is made.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            if (ContextHelper.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                PermissionHelper.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 100);
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            // Only BLUETOOTH_SCAN is checked, and when it is missing all three Bluetooth
            // permissions are requested together under request code 100.
            if (ContextHelper.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
                PermissionHelper.requestPermissions(this, new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT }, 100);
        }
    }

    public void onRefreshBtnClick(View view) {
        Log.d("BaseActivity", "Refresh Button Clicked");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is examined, which is the location permission or BLUETOOTH_SCAN
        // depending on the version; an empty result array skips the block.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ControllerModel model = ControllerModel.Holder.instance;

            // With permission granted but Bluetooth off, the system dialog to turn it on is
            // launched with request code 1.
            if (!model.bleManager.adapter.isEnabled())
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);

            if (model.bleManager.adapter.isEnabled()) {
                /* bluetooth is enabled */
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the label at once, because changes made while another activity held the
        // listener were not reported here.
        onModelUpdated();
        ControllerModel model = ControllerModel.Holder.instance;
        model.listener = this;
        int state = model.connectionState;
        // query the device while it is connected
        if (state == ControllerModel.CONNECTED) {
            // A fixed six-byte command written to the service and characteristic UUIDs given
            // below, sent only while the model reports CONNECTED.
            byte[] command = {-86, 32, 0, 0, -1, -1};
            model.bleManager.writeData(command, "0000FFE5-0000-1000-8000-00805F9B34FB", "0000FFE9-0000-1000-8000-00805F9B34FB");
        }
    }

    public void onSearchBtnClick(View view) {
        Log.d("BaseActivity", "Search Button Clicked");
        startActivity(new Intent(this, SearchActivity.class));
    }

    @Override
    public void onStop() {
        super.onStop();

        ControllerModel model = ControllerModel.Holder.instance;
        Objects.requireNonNull(model);
        Log.d("ControllerModel", "saveModel()");
        try {
            // Settings go to the private "UserSettings" preferences and apply writes them
            // asynchronously; the two mode states are stored as strings produced by SettingNames.
            SharedPreferences.Editor editor = getSharedPreferences("UserSettings", MODE_PRIVATE).edit();
            editor.putBoolean("AUTO_MODE_ENABLE_KEY", model.autoModeEnabled);
            editor.putString("AUTO_MODE_STATE_KEY", SettingNames.autoCleanModeName(model.autoModeState));
            editor.putLong("AUTO_CLEAN_MODE_DURATION_KEY", model.autoCleanModeDuration);
            editor.putBoolean("RESERVATION_MODE_ENABLE_KEY", model.reservationModeEnabled);
            editor.putString("RESERVATION_MODE_STATE_KEY", SettingNames.reservationStateName(model.reservationModeState));
            editor.putLong("RESERVATION_MODE_INTERVAL_KEY", model.reservationModeInterval);
            editor.apply();
        } catch (Exception e) {
            // Any exception while building the edit is logged and the method returns early, so the
            // success message is not logged.
            Log.e("ControllerModel", "[ERROR] " + e);
            return;
        }
        Log.i("ControllerModel", "model was saved");
    }

    public abstract void initLayout();

    /**
     * Show the language switching menu.
     */
    public void popupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_language, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new LanguageMenuListener(this));
        popupMenu.show();
    }

    /**
     * Setup the toolbar.
     */
    public void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
    }

    /**
     * Save the language preference.
     */
    public void saveLanguage(String lang) {
        SharedPreferences sharedPreferences = getSharedPreferences("userSettings", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("language", lang);
        editor.apply();
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        // Every startActivity call made through this class, including the language switch, slides
        // the new screen in from the right; finish plays the reverse.
        overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left); // add transition animation
    }

    public void applyLanguage() {
        SharedPreferences sharedPreferences = getSharedPreferences("userSettings", MODE_PRIVATE);
        // With nothing saved, the device's default language code is used; codes other than en, fr
        // and zh, such as de, fall to English in the default branch.
        String language = sharedPreferences.getString("language", Locale.getDefault().getLanguage());

        // update resources based on language
        Configuration config = getBaseContext().getResources().getConfiguration();
        switch (Objects.requireNonNull(language)) {
            case "en":
                config.locale = Locale.ENGLISH;
                break;
            case "fr":
                config.locale = Locale.FRENCH;
                break;
            case "zh":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            default:
                config.locale = Locale.ENGLISH;
                break;
        }
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
