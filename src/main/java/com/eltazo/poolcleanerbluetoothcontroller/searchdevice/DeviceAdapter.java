/*
 * Supplies the Activity for string lookups and the ControllerModel for connection state, both of
 * which BaseDeviceAdapter reads when it binds a row.
 */
package com.eltazo.poolcleanerbluetoothcontroller.searchdevice;

import android.bluetooth.BluetoothDevice;

import java.util.List;

import app.device.ControllerModel;

public class DeviceAdapter extends BaseDeviceAdapter<BluetoothDevice> {

    public final ControllerModel model;
    public final SearchActivity activity;

    public DeviceAdapter(SearchActivity activity, List devices, ControllerModel model) {
        super(devices);
        this.activity = activity;
        this.model = model;
    }

}
