/*
 * Screen that lets the user choose an auto-clean mode and start or stop an automatic run over
 * Bluetooth LE through the shared ControllerModel singleton. autoRun reads the checked radio
 * button. When connected, it either stops the run, or writes a six-byte command for the chosen
 * mode and records that mode and the enabled flag on the model. onResume goes the other way,
 * copying the model's mode and flag back onto the radio group and the run button. Changes made
 * elsewhere, such as manual driving clearing autoModeEnabled, therefore show when the screen
 * returns.
 */
package com.eltazo.poolcleanerbluetoothcontroller.autocleaningmode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.ui.MyRadioGroup;

import app.autoclean.RunButtonUpdater;
import app.base.BaseActivity;
import app.base.SettingNames;
import app.device.ControllerModel;
import app.util.ModeMapper;

/**
 * Picks one of four auto-clean modes and toggles an auto run. The run button's selected state
 * mirrors model.autoModeEnabled.
 */
public class AutoCleanModeActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    public void autoRun(View view) {
        ControllerModel model = ControllerModel.Holder.instance;
        MyRadioGroup group = findViewById(R.id.radioGroup_autoCleanMode);
        // Maps the checked button to mode 1 to 4. Both state_1 and no checked button at all fall
        // through to mode 1.
        int modeId;
        switch (group.getCheckedRadioButtonId()) {
            case R.id.btn_auto_mode_state_2:
                modeId = 2;
                break;
            case R.id.btn_auto_mode_state_3:
                modeId = 3;
                break;
            case R.id.btn_auto_mode_state_4:
                modeId = 4;
                break;
            default:
                modeId = 1;
                break;
        }
        // When not connected, a tap does nothing: the button keeps its state and nothing is sent.
        if (model.connectionState == ControllerModel.CONNECTED) {
            if (view.isSelected()) {
                view.setSelected(false);
                model.stop();
                // Posting RunButtonUpdater defers it to the view's message queue, so it runs after
                // this click handler returns. It gets 0 here for the stopped case and 1 below for
                // the started case.
                view.post(new RunButtonUpdater(view,0));
            } else {
                view.setSelected(true);
                if (model.connectionState == ControllerModel.CONNECTED) {
                    // The first and last bytes are fixed. Only the second byte is filled in from
                    // the mode index below, and an index outside 0 to 3 leaves it at 0.
                    byte data[] = {(byte) 0xAA, 0, 0, 0, (byte) 0xFF, (byte) 0xFF};
                    // Trace: if btn_auto_mode_state_3 is checked, modeId is 3, and the index
                    // ModeMapper returns for it picks one of four second-byte values; for example,
                    // index 2 gives 0x37.
                    int modeIndex = ModeMapper.toIndex(modeId);
                    if (modeIndex != 0) {
                        if (modeIndex != 1) {
                            if (modeIndex != 2) {
                                if (modeIndex == 3) {
                                    data[1] = (byte) 0x35;
                                }
                            } else {
                                data[1] = (byte) 0x37;
                            }
                        } else {
                            data[1] = (byte) 0x36;
                        }
                    } else {
                        data[1] = (byte) 0x39;
                    }
                    model.bleManager.writeData(data, "0000FFE5-0000-1000-8000-00805F9B34FB",
                            "0000FFE9-0000-1000-8000-00805F9B34FB");
                    // The mode and flag are stored on the model only after the write is issued, so
                    // onResume restores this choice the next time the screen shows.
                    model.autoModeState = modeId;
                    model.autoModeEnabled = true;
                }
                view.post(new RunButtonUpdater(view,1));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ControllerModel model;
        super.onResume();
        model = ControllerModel.Holder.instance;
        Button button = findViewById(R.id.btn_autoclean);
        MyRadioGroup group = findViewById(R.id.radioGroup_autoCleanMode);
        // An index outside 0 to 3 checks no button and leaves the group as it was.
        switch (ModeMapper.toIndex(model.autoModeState)) {
            case 0:
                group.checkButton(R.id.btn_auto_mode_state_1);
                break;
            case 1:
                group.checkButton(R.id.btn_auto_mode_state_2);
                break;
            case 2:
                group.checkButton(R.id.btn_auto_mode_state_3);
                break;
            case 3:
                group.checkButton(R.id.btn_auto_mode_state_4);
                break;
        }
        if (model.autoModeEnabled) {
            button.setSelected(true);
        } else {
            button.setSelected(false);
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        MyRadioGroup group = findViewById(R.id.radioGroup_autoCleanMode);
        // The checked-change listener is a shared static instance taken from SettingNames, not one
        // built for this activity.
        group.setOnCheckedChangeListener(SettingNames.modeCheckedListener);
        RadioButton autoModeState1 = findViewById(R.id.btn_auto_mode_state_1);
        RadioButton autoModeState2 = findViewById(R.id.btn_auto_mode_state_2);
        RadioButton autoModeState3 = findViewById(R.id.btn_auto_mode_state_3);
        RadioButton autoModeState4 = findViewById(R.id.btn_auto_mode_state_4);
        // A BitmapDrawable with no bitmap draws nothing, so this hides the standard radio
        // indicator on each of the four buttons.
        autoModeState1.setButtonDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        autoModeState2.setButtonDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        autoModeState3.setButtonDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        autoModeState4.setButtonDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_autoclean);
    }
}
