/*
 * Implements the device adapter's click-listener interface without adding any methods. It only
 * carries the search screen and the controller model as final fields for other code to read.
 */
package recycler;

import com.eltazo.poolcleanerbluetoothcontroller.searchdevice.BaseDeviceAdapter;
import com.eltazo.poolcleanerbluetoothcontroller.searchdevice.SearchActivity;

import app.device.ControllerModel;

/**
 * The device list's click listener: DeviceClickListener reads its activity and model.
 */
public final class DeviceSelectionListener implements BaseDeviceAdapter.OnDeviceClickListener {
    public final SearchActivity activity;
    public final ControllerModel model;

    public DeviceSelectionListener(SearchActivity activity, ControllerModel model) {
        this.activity = activity;
        this.model = model;
    }
}
