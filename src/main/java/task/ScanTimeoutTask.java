/*
 * Holds only the BleManager and calls its stopScan when run. Whoever posts it chooses the delay.
 */
package task;

import app.device.BleManager;

/**
 * Ends the device scan when the scan period is over. The second argument is not read.
 */
public final class ScanTimeoutTask implements Runnable {
    public final BleManager bleManager;

    public ScanTimeoutTask(BleManager bleManager, int unused) {
        this.bleManager = bleManager;
    }

    @Override
    public void run() {
        bleManager.stopScan();
    }
}
