/*
 * Covers device search and the Bluetooth LE connection path, using the fake adapter, scan
 * callback, GATT and model shared through CleanerTestBase. A search screen opened from the main
 * screen's search button starts a scan. Each discovered device is listed once, and the scan stops
 * after ten seconds of looper time. Tapping a row stops the scan and connects. While connecting,
 * the window blocks touches and the row shows progress. Service discovery and a connection notice
 * bring every screen to Connected, and after that the screens request the cleaner's status and
 * read its notifications into the model.
 */
package com.eltazo.poolcleanerbluetoothcontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.main.MainActivity;
import com.eltazo.poolcleanerbluetoothcontroller.searchdevice.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.device.ControllerModel;

public class SearchTest extends CleanerTestBase {

    /**
     * Opens search the same way a user does: the main screen's button starts it, and its intent is
     * used to build SearchActivity.
     */
    SearchActivity openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return search;
    }

    BluetoothDevice found(String address, String name) {
        // The adapter hands back a device for the address; the test then feeds it to the
        // registered LE scan callback with a signal of -60 and an empty scan record.
        BluetoothDevice device = ble.adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        ble.scanCallback.onLeScan(device, -60, new byte[0]);
        // Results are added to the list on the main looper, so it is drained before rows are
        // counted.
        idle();
        return device;
    }

    static ViewGroup row(SearchActivity search, int index) {
        return (ViewGroup) ((ViewGroup) search.findViewById(R.id.search_list)).getChildAt(index);
    }

    @Test
    public void searchScansListsEachDeviceOnceAndStopsAfterTenSeconds() {
        SearchActivity search = openSearch();
        assertTrue(ble.scanning);
        assertTrue(shadowOf(ble.adapter).getLeScanCallbacks().contains(ble.scanCallback));
        assertTrue(shown(search, R.id.refresh) && shown(search, R.id.back));

        found(ADDRESS, null);
        // The same address reported twice still makes only one row.
        found(ADDRESS, null);
        found("00:11:22:33:44:66", "Cleaner");
        ViewGroup list = search.findViewById(R.id.search_list);
        assertEquals(2, list.getChildCount());
        // A device with no name is listed as "Unknown device".
        assertEquals("Unknown device", ((android.widget.TextView) row(search, 0).findViewById(R.id.deviceNameText)).getText().toString());
        assertEquals("Cleaner", ((android.widget.TextView) row(search, 1).findViewById(R.id.deviceNameText)).getText().toString());

        // After ten seconds of looper time the scan stops and its callback is unregistered from
        // the adapter.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(ble.scanning);
        assertTrue(shadowOf(ble.adapter).getLeScanCallbacks().isEmpty());

        search.findViewById(R.id.refresh).performClick();
        assertTrue(ble.scanning);
        idle();
        // A refresh starts a new scan and empties the list.
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.search_list)).getChildCount());
    }

    @Test
    public void refreshDropsTheConnectionBeforeScanning() {
        SearchActivity search = openSearch();
        // Lets the first scan end on its own first, so the refresh below is tested against a live
        // connection rather than a running scan.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        found(ADDRESS, "Cleaner");
        row(search, 0).performClick();
        // Services are offered before the connection notice, so the discovery that follows the
        // connection finds them.
        offerServices(ble.gatt);
        shadowOf(ble.gatt).notifyConnection(ADDRESS);
        assertEquals(ControllerModel.CONNECTED, model.connectionState);

        search.findViewById(R.id.refresh).performClick();
        // Refresh must drop the connection and clear connectedDevice before it scans again.
        assertEquals(ControllerModel.DISCONNECTED, model.connectionState);
        assertNull(ble.connectedDevice);
        assertTrue(ble.scanning);
    }

    @Test
    public void tappingARowConnectsAndEveryScreenShowsTheState() {
        SearchActivity search = openSearch();
        BluetoothDevice device = found(ADDRESS, "Cleaner");
        row(search, 0).performClick();
        idle();
        assertEquals(ControllerModel.CONNECTING, model.connectionState);
        assertFalse(ble.scanning);
        assertEquals("Connecting", text(search, R.id.connectionState));
        assertEquals(View.VISIBLE, row(search, 0).findViewById(R.id.progressBar).getVisibility());
        // While connecting, the window has FLAG_NOT_TOUCHABLE, so no second row can be tapped.
        assertTrue((search.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        BluetoothGatt gatt = ble.gatt;
        offerServices(gatt);
        // The log is cleared here so that the check for "Could not find" only sees messages from
        // this connection.
        ShadowLog.clear();
        shadowOf(gatt).notifyConnection(ADDRESS);
        idle();
        assertEquals(ControllerModel.CONNECTED, model.connectionState);
        assertEquals("Connected", text(search, R.id.connectionState));
        assertEquals("Connected", ((android.widget.TextView) row(search, 0).findViewById(R.id.deviceStateText)).getText().toString());
        assertEquals(View.GONE, row(search, 0).findViewById(R.id.progressBar).getVisibility());
        assertTrue((search.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        assertTrue(ShadowLog.getLogsForTag("BLEManager").stream().noneMatch(log -> log.msg.startsWith("Could not find")));
        // A main screen created after the connection shows Connected at once, so the state comes
        // from the shared model and not from the screen that made the connection.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Connected", state(main));

        // Tapping the device that is already connected opens no new GATT.
        row(search, 0).performClick();
        assertSame("the chosen device again does nothing", gatt, ble.gatt);
        assertSame(device, ble.connectedDevice);

        shadowOf(gatt).notifyDisconnection(ADDRESS);
        assertEquals(ControllerModel.DISCONNECTED, model.connectionState);
        assertEquals("Disconnected", state(main));
    }

    @Test
    public void aFailedConnectionReadsDisconnected() {
        SearchActivity search = openSearch();
        found(ADDRESS, "Cleaner");
        row(search, 0).performClick();
        // A connected state that arrives with a non-zero status such as 133 counts as a failure:
        // the state stays Disconnected and no device is kept.
        ble.gattCallback.onConnectionStateChange(ble.gatt, 133, BluetoothGatt.STATE_CONNECTED);
        assertEquals("Disconnected", state(search));
        assertNull(ble.connectedDevice);
    }

    @Test
    public void whileConnectedEachScreenAsksForTheStateAndReportsUpdateTheModel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BluetoothGatt gatt = connect(main);
        // The last write after connecting is the descriptor that switches notifications on.
        assertArrayEquals("notifications are switched on", BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, written());
        // Each new screen created while connected writes a status request frame.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertArrayEquals(frame(0xAA, 0x20, 0, 0, 0xFF, 0xFF), written());

        // Looks up the notify characteristic by the service and characteristic UUIDs used by this
        // device.
        BluetoothGattCharacteristic notify = ble.findCharacteristic(ble.findService("0000FFE0-0000-1000-8000-00805F9B34FB"),
                "0000FFE4-0000-1000-8000-00805F9B34FB");
        // An 11-byte report that starts with 0xAA updates the duration, auto state, both enable
        // flags, the interval and the reservation type together.
        notify.setValue(frame(0xAA, 0x21, 0x50, 1, 2, 0, 0, 0, 0, 0, 0));
        ble.gattCallback.onCharacteristicChanged(gatt, notify);
        assertEquals(7200, model.autoCleanModeDuration);
        assertEquals(ControllerModel.MODE1, model.autoModeState);
        assertTrue(model.autoModeEnabled && model.reservationModeEnabled);
        assertEquals(93600, model.reservationModeInterval);
        assertEquals(ControllerModel.PERIODIC_CLEANING, model.reservationModeState);

        // The same field positions with other values turn both modes off, so each report replaces
        // the earlier state completely.
        notify.setValue(frame(0xAA, 0x02, 0, 0, 5, 0, 0, 0, 0, 0, 0));
        ble.gattCallback.onCharacteristicChanged(gatt, notify);
        assertEquals(10800, model.autoCleanModeDuration);
        assertEquals(ControllerModel.MANUAL, model.autoModeState);
        assertFalse(model.autoModeEnabled || model.reservationModeEnabled);
        assertEquals(ControllerModel.SINGLE_CLEANING, model.reservationModeState);

        // A report with a different first byte, or only 6 bytes long, is ignored, and the model
        // keeps what the 0x02 report set.
        notify.setValue(frame(0xAB, 0x31, 0x50, 1, 2, 0, 0, 0, 0, 0, 0));
        ble.gattCallback.onCharacteristicChanged(gatt, notify);
        notify.setValue(frame(0xAA, 0x31, 0x50, 1, 2, 0));
        ble.gattCallback.onCharacteristicChanged(gatt, notify);
        assertEquals(ControllerModel.MANUAL, model.autoModeState);
        assertFalse(model.autoModeEnabled);
    }
}
