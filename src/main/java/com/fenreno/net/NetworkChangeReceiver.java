/*
 * Receives broadcasts, but its onReceive body is empty, so each broadcast is ignored.
 */
package com.fenreno.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
