/*
 * Drives a single Bluetooth LE link to the cleaner controller and feeds what it learns into the
 * shared ControllerModel. Scan results arrive in scanCallback, which keeps a list of distinct
 * devices and asks the model's scan screen to redraw. Connection events arrive in gattCallback,
 * which discovers services, subscribes to notifications, moves the model's connectionState and
 * notifies its listener. Service discovery fills services, which findService and
 * findCharacteristic search, so writeData reaches the device only after discovery has succeeded.
 * Incoming 11-byte frames are decoded into the model's timer, mode and reservation fields.
 */
package app.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.eltazo.poolcleanerbluetoothcontroller.searchdevice.SearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleManager {
    /**
     * These UUIDs are compared ignoring case, because UUID.toString yields lowercase hex while
     * these strings are uppercase.
     */
    private static final String SERVICE_UUID = "0000FFE0-0000-1000-8000-00805F9B34FB";
    private static final String CHAR_ALERT_LEVEL_UUID = "0000FFE4-0000-1000-8000-00805F9B34FB";
    private static final String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805F9B34FB";

    public BluetoothAdapter adapter;
    public BluetoothDevice connectedDevice;
    public ArrayList<BluetoothDevice> devices;
    public BluetoothGatt gatt;
    public boolean scanning;
    /**
     * Filled from gatt.getServices() when discovery succeeds and null before that, so until then
     * findService returns null and writeData only logs.
     */
    public ArrayList<BluetoothGattService> services;
    public ControllerInterface controller;

    public BleManager() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // When the model is built through ControllerModel.Holder, Holder is still being
        // initialised at this point and this reads null. The model's constructor then assigns
        // controller itself.
        controller = ControllerModel.Holder.instance;
        scanning = false;
    }

    /**
     * Finds the characteristic among the discovered services and queues a single write of data. If
     * the service or characteristic is missing, it only logs a warning. The outcome arrives later
     * in onCharacteristicWrite, which just logs it.
     */
    public void writeData(byte[] data, String serviceUUID, String characteristicUUID) {
        BluetoothGattService service = findService(serviceUUID);
        if (service == null) {
            Log.w("BLEManager","Could not find service!");
            return;
        }

        BluetoothGattCharacteristic characteristic
                = findCharacteristic(service, characteristicUUID);

        if (characteristic == null) {
            Log.w("BLEManager","Could not find characteristic!");
            return;
        }

        characteristic.setValue(data);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * Keeps devices free of duplicates by Bluetooth address and asks the screen to redraw only
     * when a device is new. The list is created on the first result. model.scanScreen must be a
     * SearchActivity or the cast throws.
     */
    public BluetoothAdapter.LeScanCallback scanCallback
            = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.i("BLEManager", "found BLE device");

            if (devices == null) {
                devices = new ArrayList<>();
                devices.add(device);
            } else {
                for (int i = 0; i < devices.size(); i++) {
                    BluetoothDevice searchedDevice = devices.get(i);

                    // already listed: the screen is not refreshed
                    if (searchedDevice.getAddress().equals(device.getAddress())) {
                        devices.set(i, searchedDevice);
                        return;
                    }
                }

                devices.add(device);
            }

            ControllerModel model = (ControllerModel) controller;
            Log.d("ControllerModel", "onDiscoverDevice()");
            ((SearchActivity) model.scanScreen).refreshDevices();
        }
    };

    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i("BLEManager", "connection state changed");

                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    Log.i("BLEManager", "connected device");
                    BleManager.this.gatt.discoverServices();
                    ControllerModel model = (ControllerModel) controller;
                    Log.i("ControllerModel", "onConnectDevice()");
                    Log.i("ControllerModel", "set controller connected.");
                    model.listener.onModelUpdated();
                } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                    Log.i("BLEManager", "connecting device");
                    ControllerModel model = (ControllerModel) controller;
                    Log.i("ControllerModel", "onConnectingDevice()");
                    model.connectionState = ControllerModel.CONNECTING;
                    model.listener.onModelUpdated();
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    Log.i("BLEManager", "disconnected device");
                    // Closing releases this client, so a reconnect needs a new BluetoothGatt.
                    BleManager.this.gatt.close();
                    connectedDevice = null;
                    ControllerModel model = (ControllerModel) controller;
                    Log.i("ControllerModel", "onDisconnectDevice()");
                    model.connectionState = ControllerModel.DISCONNECTED;
                    Log.i("ControllerModel", "set controller disconnected.");
                    model.listener.onModelUpdated();
                }
            } else {
                Log.i("BLEManager", "fail to connect device");
                BleManager.this.gatt.close();
                connectedDevice = null;
                ControllerModel model = (ControllerModel) controller;
                Log.w("ControllerModel", "onFailToConnectDevice()");
                model.connectionState = ControllerModel.DISCONNECTED;
                model.listener.onModelUpdated();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleManager.this.services = (ArrayList<BluetoothGattService>) gatt.getServices();
                Log.i("BLEManager", "Found services.");
                ControllerModel model = (ControllerModel) controller;
                Log.i("ControllerModel", "onDiscoverService()");

                // enable notifications for incoming controller data
                BleManager manager = model.bleManager;
                Log.d("BLEManager", "setNotification()");
                BluetoothGattService service = manager.findService(SERVICE_UUID);
                if (service == null) {
                    Log.w("BLEManager", "Could not find service!");
                } else {
                    BluetoothGattCharacteristic characteristic
                            = manager.findCharacteristic(service, CHAR_ALERT_LEVEL_UUID);
                    if (characteristic == null) {
                        Log.w("BLEManager", "Could not find characteristic!");
                    } else {
                        manager.gatt.setCharacteristicNotification(characteristic, true);
                        // The cleaner notifies only once its client configuration is written.
                        BluetoothGattDescriptor descriptor
                                = characteristic.getDescriptor(UUID.fromString(CLIENT_CONFIG_UUID));
                        if (descriptor == null) {
                            Log.w("BLEManager", "Could not find descriptor!");
                        } else {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            manager.gatt.writeDescriptor(descriptor);
                        }
                    }
                }

                model.connectionState = ControllerModel.CONNECTED;
                model.listener.onModelUpdated();
            } else {
                Log.w("BLEManager", "Service is not successfully discovered.");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt
                , BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i("BLEManager", "Sent data to device");
            } else {
                Log.w("BLEManager", "data is not sent to device.");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt
                , BluetoothGattCharacteristic characteristic) {
            Log.i("BLEManager", "Received Data");
            byte[] data = characteristic.getValue();
            ControllerModel model = (ControllerModel) controller;
            Log.i("ControllerModel", "onReceiveData()");
            // Builds a log line such as <aa 21 50 ...>. For a byte, %x prints the unsigned value,
            // so 0xaa shows as aa.
            String log = "<";
            for (int i = 0; i < data.length; i++) {
                log = log + String.format("%x ", data[i]);
            }
            log += ">";
            Log.i("ControllerModel", log);

            // 컨트롤러에서 데이터를 읽어와서 모델을 업데이트합니다.
            Log.d("ControllerModel", "updateModel()");

            // A frame must be exactly 11 bytes with 0xaa first. Anything else leaves the model
            // untouched.
            if (data.length != 11 || data[0] != (byte)0xaa) {
                Log.e("ControllerModel", "[ERROR] data is invalid");
            } else {
                // 타이머 세팅
                switch (0xf & data[1]) {
                    case 0x00:
                        model.autoCleanModeDuration = 60 * 60;
                        break;
                    case 0x01:
                        model.autoCleanModeDuration = 60 * 60 * 2;
                        break;
                    case 0x02:
                        model.autoCleanModeDuration = 60 * 60 * 3;
                        break;
                }

                // 모드 세팅
                switch ( 0xf & (data[1]>>4)) {
                    case 0x00:
                        model.autoModeState = ControllerModel.MANUAL;
                        break;
                    case 0x01:
                        model.autoModeState = ControllerModel.MODE2;
                        break;
                    case 0x02:
                        model.autoModeState = ControllerModel.MODE1;
                        break;
                    case 0x03:
                        model.autoModeState = ControllerModel.MODE;
                        break;
                }

                // 시작 및 종료
                model.autoModeEnabled = 1 == (1 & (data[2] >> 4));

                // 자동 및 수동
                model.reservationModeEnabled = 1 == (1 & (data[2] >> 6));

                // 현재 시간 결정. 초 단위
                model.reservationModeInterval = (data[3] * 24 + data[4]) * 60 * 60;

                // Byte 3 counts days and byte 4 hours. 1 and 2 give (24 + 2) * 3600 = 93600 s,
                // which reaches a full day and yields PERIODIC_CLEANING; 0 and 5 give 18000 s and
                // SINGLE_CLEANING.
                model.reservationModeState = (model.reservationModeInterval < 60 * 60 * 24)
                        ? ControllerModel.SINGLE_CLEANING : ControllerModel.PERIODIC_CLEANING;

                Log.i("ControllerModel", "model was updated");
            }
        }
    };

    /**
     * Returns the first discovered service whose UUID matches, ignoring case. It returns null when
     * none matches or when discovery has not stored any services yet.
     */
    public BluetoothGattService findService(String uuid) {
        if (services == null)
            return null;

        BluetoothGattService result = null;
        for (BluetoothGattService service: services) {
            if (service.getUuid().toString().equalsIgnoreCase(uuid)) {
                result = service;
                break;
            }
        }

        return result;
    }

    /**
     * Runs the same first-match search over one service's characteristics. service must be
     * non-null, which both callers check before calling.
     */
    public BluetoothGattCharacteristic findCharacteristic(
            BluetoothGattService service, String uuid) {
        BluetoothGattCharacteristic result = null;
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        for (BluetoothGattCharacteristic characteristic: characteristics) {
            if (characteristic.getUuid().toString().equalsIgnoreCase(uuid)) {
                result = characteristic;
                break;
            }
        }

        return result;
    }

    /**
     * Stops the LE scan only while scanning is true and then clears the flag, so a second call
     * does nothing.
     */
    public void stopScan() {
        if (this.scanning) {
            adapter.stopLeScan(scanCallback);
            this.scanning = false;
        }
    }

}
