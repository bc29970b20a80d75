/*
 * Drives a RecyclerView list of scanned Bluetooth devices: onCreateViewHolder inflates one row
 * layout, onBindViewHolder fills the row's name, connection-state text and progress bar from the
 * shared ControllerModel, and attaches a DeviceClickListener that starts the connection. The
 * holder caches looked-up child views by id, so repeated binds skip findViewById. Binding casts
 * the adapter to DeviceAdapter and each item to BluetoothDevice, so only a DeviceAdapter over
 * BluetoothDevice items can use it.
 */
package com.eltazo.poolcleanerbluetoothcontroller.searchdevice;

import android.bluetooth.BluetoothDevice;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltazo.poolcleanerbluetoothcontrol.R;

import java.util.List;

import app.device.ControllerModel;

public abstract class BaseDeviceAdapter<T> extends RecyclerView.Adapter {

    /**
     * Rows are read from this list at bind time; SearchActivity replaces it with the scanner's
     * list before it notifies a change.
     */
    public List<T> devices;
    public OnDeviceClickListener listener;

    public BaseDeviceAdapter(List<T> devices) {
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty screen rather than failing.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;

        T item = devices.get(position);
        DeviceAdapter deviceAdapter = (DeviceAdapter) this;
        BluetoothDevice device = (BluetoothDevice) item;

        // A device that advertises no name, or an empty one, shows the localized unknown-device
        // text.
        if(device.getName() == null || "".equals(device.getName())){
            deviceHolder.setTextById(R.id.deviceNameText, deviceAdapter.activity.getString(R.string.unknown_device));
        }else{
            deviceHolder.setTextById(R.id.deviceNameText, device.getName());
        }

        ControllerModel model = deviceAdapter.model;
        // State 3: connected, state 2: connecting
        if (model.connectionState == ControllerModel.CONNECTED && device.equals(model.bleManager.connectedDevice)) {
            deviceHolder.setTextById(R.id.deviceStateText, deviceAdapter.activity.getString(R.string.connection_state_connected));
            View bar = deviceHolder.findView(R.id.progressBar);
            bar.setVisibility(View.GONE);
        }
        else if (model.connectionState == ControllerModel.CONNECTING && device.equals(model.bleManager.connectedDevice)) {
            deviceHolder.setTextById(R.id.deviceStateText, deviceAdapter.activity.getString(R.string.connection_state_connecting));
            View bar = deviceHolder.findView(R.id.progressBar);
            bar.setVisibility(View.VISIBLE);
        }
        else {
            deviceHolder.setTextById(R.id.deviceStateText, "");
            View bar = deviceHolder.findView(R.id.progressBar);
            bar.setVisibility(View.GONE);
        }

        // A new listener on each bind keeps the holder, so the click looks up the row's current
        // position when it is tapped.
        deviceHolder.itemView.setOnClickListener(new DeviceClickListener(this, deviceHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);
        return new DeviceViewHolder(view);
    }

    public interface OnDeviceClickListener {
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;

        public View contentView;
        public SparseArray<View> views;

        public DeviceViewHolder(View view) {
            super(view);
            contentView = view;
            views = new SparseArray<>();
        }

        /**
         * Each id is looked up once and the view is reused after that; a miss, including an id
         * absent from the row, is cached too. The return type is an unchecked cast to whatever
         * type the caller asks for.
         */
        public <T extends View> T findView(@IdRes int id) {
            View view = views.get(id);
            if (view == null) {
                view = contentView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public void setTextById(@IdRes int id, String text) {
            TextView view = findView(id);
            view.setText(text);
        }
    }
}
