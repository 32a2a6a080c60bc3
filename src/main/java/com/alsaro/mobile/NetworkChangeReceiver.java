/*
 * Re-broadcasts every intent it receives as a new "NETWORK_STATUS" broadcast, ignoring its
 * contents.
 */
package com.alsaro.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        context.sendBroadcast(new Intent("NETWORK_STATUS"));
    }
}
