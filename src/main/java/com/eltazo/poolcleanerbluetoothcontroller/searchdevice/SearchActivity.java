/*
 * Runs the device search screen: on start it either shows only the connected device or begins a
 * filtered BLE scan, and it redraws the list whenever the shared ControllerModel reports a change.
 * The ControllerModel singleton carries the connection state, the BleManager and its device list,
 * which this activity, the adapter and the click listener all read and write. Every redraw goes
 * through refreshDevices, which posts a message so that handleMessage updates the adapter and the
 * touch-blocking window flag together. handleMessage relies on the adapter that setupToolbar
 * creates.
 */
package com.eltazo.poolcleanerbluetoothcontroller.searchdevice;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltazo.poolcleanerbluetoothcontrol.R;

import java.util.ArrayList;
import java.util.UUID;

import app.base.BaseActivity;
import app.device.BleManager;
import app.device.ControllerModel;
import recycler.DeviceSelectionListener;
import recycler.DividerItemDecoration;
import task.ScanTimeoutTask;

public class SearchActivity extends BaseActivity implements ControllerModel.ScanScreen {

    public static final String TAG = Thread.currentThread().getStackTrace()[2].getClassName();

    public RecyclerView recyclerView = null;
    public BaseDeviceAdapter<BluetoothDevice> adapter;
    public ArrayList<BluetoothDevice> devices = null;

    /**
     * Built with the no-argument constructor, the handler delivers messages to the looper of the
     * thread that creates the activity. List and window changes are therefore applied on that
     * thread, whichever thread calls refreshDevices.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);


            adapter.devices = devices;
            adapter.notifyDataSetChanged();

            // State 2: connecting; block touches meanwhile
            ControllerModel model = ControllerModel.Holder.instance;
            if (model.connectionState == ControllerModel.CONNECTING)
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            else
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onCreate(savedInstanceState);

        ControllerModel model = ControllerModel.Holder.instance;
        // Registering as both scan screen and model listener sends later onModelUpdated calls to
        // this activity.
        model.scanScreen = this;
        model.listener = this;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void onStart() {
        super.onStart();

        ControllerModel model = ControllerModel.Holder.instance;
        // State 3: connected
        if (model.connectionState == ControllerModel.CONNECTED) {
            // While a device is connected, no scan runs; the list is cut down to the connected
            // device, so it is the only row shown.
            model.bleManager.devices.clear();
            model.bleManager.devices.add(model.bleManager.connectedDevice);
        }
        else {
            startScan();
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();

        ControllerModel model = ControllerModel.Holder.instance;
        // Leaving the screen ends any scan that is still running.
        model.bleManager.stopScan();
    }

    @Override
    public void onModelUpdated() {
        super.onModelUpdated();

        refreshDevices();
    }

    public final void startScan() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[1].getMethodName());

        ControllerModel model = ControllerModel.Holder.instance;

        // No scan while connecting (state 2); drop an existing connection (state 3) first
        if (model.connectionState != ControllerModel.CONNECTING) {
            if (model.connectionState == ControllerModel.CONNECTED) {
                if (model.bleManager.gatt != null)
                    model.bleManager.gatt.disconnect();
            }

            BleManager bleManager = model.bleManager;
            // The scanning flag stops a second tap on refresh from starting another scan before
            // the timeout task has run.
            if (!bleManager.scanning) {
                if (bleManager.devices != null)
                    bleManager.devices.clear();

                Log.i("BLEManager", "search device" );

                // Please always append a "-00001000-0..." to each filter UUID
                UUID[] foundUuid = {UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB")};

                // Only devices advertising the listed service UUID are reported to the manager's
                // scanCallback.
                bleManager.adapter.startLeScan(foundUuid, bleManager.scanCallback);
                bleManager.scanning = true;

                int SCAN_PERIOD = 10000;
                // postDelayed takes milliseconds, so the ScanTimeoutTask fires ten seconds after
                // the scan starts.
                new Handler().postDelayed(new ScanTimeoutTask(bleManager, 2), SCAN_PERIOD);

            }
        }
        // This runs in every branch, so the list is redrawn even when a scan is refused during
        // connecting.
        refreshDevices();
    }

    public void refreshDevices() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        ControllerModel model = ControllerModel.Holder.instance;
        // The field is read by handleMessage, so it takes the manager's list as it stands when the
        // refresh is requested.
        devices = model.bleManager.devices;

        Message msg = new Message();
        handler.sendMessage(msg);
    }

    @Override
    public void onRefreshBtnClick(View view) {
        Log.d(TAG, "Refresh Button Clicked");
        startScan();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        ImageButton btn = findViewById(R.id.refresh);
        btn.setVisibility(View.VISIBLE);

        btn = findViewById(R.id.back);
        btn.setVisibility(View.VISIBLE);

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        ControllerModel model = ControllerModel.Holder.instance;

        devices = model.bleManager.devices;

        recyclerView = findViewById(R.id.search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter is built over the manager's device list itself, so scan results added to
        // that list appear at the next notifyDataSetChanged.
        adapter = new DeviceAdapter(this, devices, model);
        // DeviceClickListener casts this listener to DeviceSelectionListener to reach the activity
        // and the model.
        adapter.listener = new DeviceSelectionListener(this, model);
        recyclerView.setAdapter(adapter);
    }
}
