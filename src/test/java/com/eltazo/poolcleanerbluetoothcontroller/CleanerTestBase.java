/*
 * Shared setup for Robolectric tests of the cleaner screens. The controller model is one shared
 * instance, so resetModel rewinds its BleManager and state fields before every test. connect then
 * builds a real connection through the shadow GATT by delivering services and a connection event
 * to BleManager's callback. Helpers build expected frames, read the last written bytes, drain the
 * main looper and read views.
 */
package com.eltazo.poolcleanerbluetoothcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltazo.poolcleanerbluetoothcontrol.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.device.BleManager;
import app.device.ControllerModel;

/**
 * The model is one for the whole run, as in the app, so each test starts it anew; the cleaner is
 * Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CleanerTestBase {
    public static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * The same object in every test, so without resetModel the state of one test would leak into
     * the next.
     */
    public final ControllerModel model = ControllerModel.Holder.instance;
    public final BleManager ble = model.bleManager;

    @Before
    public void resetModel() {
        // The default adapter is fetched again for every test rather than kept from an earlier
        // one.
        ble.adapter = BluetoothAdapter.getDefaultAdapter();
        // Clearing the device list, GATT and services makes each test start disconnected, and
        // written returns null until connect runs.
        ble.devices = null;
        ble.gatt = null;
        ble.connectedDevice = null;
        ble.services = null;
        ble.scanning = false;
        model.listener = null;
        model.connectionState = ControllerModel.DISCONNECTED;
        model.autoModeEnabled = false;
        model.autoModeState = ControllerModel.MODE1;
        model.reservationModeEnabled = false;
        // These defaults match what a fresh screen expects: no run, mode 1, and single
        // reservation.
        model.reservationModeState = ControllerModel.SINGLE_CLEANING;
    }

    /** A cleaner with the notify characteristic FFE4 of FFE0 and the command one FFE9 of FFE5, each with its 2902 descriptor. */
    public static void offerServices(BluetoothGatt gatt) {
        // Notify and write properties are set so that the model can find a characteristic to
        // subscribe to and one to write commands to.
        shadowOf(gatt).addDiscoverableService(service("FFE0", "FFE4", BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        shadowOf(gatt).addDiscoverableService(service("FFE5", "FFE9", BluetoothGattCharacteristic.PROPERTY_WRITE));
    }

    static BluetoothGattService service(String service, String characteristic, int properties) {
        BluetoothGattService result = new BluetoothGattService(uuid(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic added = new BluetoothGattCharacteristic(uuid(characteristic), properties, 0);
        added.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        result.addCharacteristic(added);
        return result;
    }

    static UUID uuid(String id) {
        // Expands a 16-bit id into the full 128-bit form on the Bluetooth base UUID. For example,
        // FFE9 becomes 0000FFE9-0000-1000-8000-00805F9B34FB, the string MoveTask writes to.
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805F9B34FB");
    }

    /** Connects the model to the cleaner through BleManager's callbacks, as a tapped row does. */
    public BluetoothGatt connect(Activity activity) {
        BluetoothDevice device = ble.adapter.getRemoteDevice(ADDRESS);
        ble.connectedDevice = device;
        ble.gatt = device.connectGatt(activity, false, ble.gattCallback);
        // The services are added before the connection event is delivered, so they are already
        // discoverable when the callback reacts to that event.
        offerServices(ble.gatt);
        shadowOf(ble.gatt).notifyConnection(ADDRESS);
        // Drains the main looper so that any work the callback posted finishes before the test
        // goes on.
        idle();
        return ble.gatt;
    }

    public byte[] written() {
        // Returns null when no connection exists. Tests use that to assert that nothing was
        // written.
        return ble.gatt == null ? null : shadowOf(ble.gatt).getLatestWrittenBytes();
    }

    /**
     * Takes ints so tests can write 0xAA or 0xFF without casts. Each value is narrowed to its low
     * byte.
     */
    public static byte[] frame(int... bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            result[i] = (byte) bytes[i];
        return result;
    }

    public static void idle() {
        // Runs every task queued on the main looper, including posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String state(Activity activity) {
        // Idles first, so that a pending state update reaches the connectionState view before it
        // is read.
        idle();
        return text(activity, R.id.connectionState);
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing view counts as not shown instead of throwing.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
