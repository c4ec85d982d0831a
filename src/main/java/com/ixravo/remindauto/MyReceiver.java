/*
 * Logs a fixed error-level line under the tag remind for each broadcast delivered, and does
 * nothing else.
 */
package com.ixravo.remindauto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("remind", "1111111111111111111111111");
    }
}
