/*
 * Handles a tap on a device row by starting a GATT connection to that device, unless it is already
 * the manager's connected device. It reaches the activity and model through the adapter's
 * listener, which must be a DeviceSelectionListener.
 */
package com.eltazo.poolcleanerbluetoothcontroller.searchdevice;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.View;

import app.device.BleManager;
import app.device.ControllerModel;
import recycler.DeviceSelectionListener;

public class DeviceClickListener implements View.OnClickListener{
    public final BaseDeviceAdapter.DeviceViewHolder holder;
    public final BaseDeviceAdapter adapter;

    public DeviceClickListener(BaseDeviceAdapter adapter, BaseDeviceAdapter.DeviceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if (adapter.listener != null) {
            int position = holder.getAdapterPosition();
            BaseDeviceAdapter.OnDeviceClickListener listener = adapter.listener;
            DeviceSelectionListener selectionListener = (DeviceSelectionListener) listener;
            SearchActivity activity = selectionListener.activity;
            ControllerModel model = selectionListener.model;

            BleManager bleManager = model.bleManager;
            // The holder's position indexes the manager's own device list, the same list
            // SearchActivity hands to the adapter.
            BluetoothDevice device = bleManager.devices.get(position);
            // Matching by address rather than by object identity ignores repeated taps on the
            // device that is already connected or connecting.
            if (bleManager.connectedDevice != null && device.getAddress().equals(bleManager.connectedDevice.getAddress())) {
                Log.d("BLEManager", "connect same device, ignored");
            }
            else {
                ControllerModel controller = (ControllerModel) bleManager.controller;
                Log.i("ControllerModel", "onConnectingDevice()");
                // State 2: connecting
                controller.connectionState = ControllerModel.CONNECTING;
                // The state is set and announced before the connection starts, so the screen can
                // show it and block further touches.
                controller.listener.onModelUpdated();

                bleManager.connectedDevice = device;
                bleManager.stopScan();
                bleManager.gatt = device.connectGatt(activity, false, bleManager.gattCallback);
            }
        }
    }
}
