package com.alsaro.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Pass the network change on as a network status broadcast
        Intent newIntent = new Intent("NETWORK_STATUS");
        // Re-sent as "NETWORK_STATUS" with no extras, so receivers must check connectivity
        // themselves.
        context.sendBroadcast(newIntent);
    }
}
