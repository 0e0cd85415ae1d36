/*
 * Each connectivity broadcast reads the active network from ConnectivityManager. The device counts
 * as connected when that network exists and is connected or connecting. The result goes to one
 * static listener, and the call is skipped while none is set.
 */
package com.caldetro.photoenhancer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the registered listener whether the device is connected whenever connectivity changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Static and shared by every receiver instance, so only one listener is told at a time;
     * setting a new one replaces the old.
     */
    public static ConnectivityListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as disconnected rather than failing.
        boolean isConnected = info != null && info.isConnectedOrConnecting();
        if (listener != null) {
            listener.onNetworkConnectionChanged(isConnected);
        }
    }

    public interface ConnectivityListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
