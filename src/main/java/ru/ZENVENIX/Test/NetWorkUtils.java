/*
 * Broadcast receiver that asks DeviceService to resend its cache when a connectivity broadcast
 * finds an active, connected network. The sticky broadcast replayed at registration is skipped, so
 * registering the receiver does not start a resend.
 */
package ru.ZENVENIX.Test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ble.DeviceService;

public class NetWorkUtils extends BroadcastReceiver {


    @Override
    public final void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() == true) {
            return;
        } else {
            boolean connected;
            // The labeled block sets connected once. The break sets it to true when the active
            // network reports connected, and it becomes false when the manager or network info is
            // null or the network is disconnected.
            connectivity:
            {
                // The string "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        connected = true;
                        break connectivity;
                    }
                }

                connected = false;
            }

            if (connected) {
                DeviceService.resendCache();
            }

        }
    }


}
