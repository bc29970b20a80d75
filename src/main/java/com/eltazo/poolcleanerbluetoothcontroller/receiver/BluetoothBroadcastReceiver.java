/*
 * Declares a broadcast receiver whose onReceive returns without acting on any intent it is given.
 */
package com.eltazo.poolcleanerbluetoothcontroller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
