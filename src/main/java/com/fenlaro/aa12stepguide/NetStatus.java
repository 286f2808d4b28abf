/*
 * Reports through one shared instance whether an active network is connected, and shows the
 * offline toast. getInstance must run before isOnline, because it stores the context the check
 * uses.
 */
package com.fenlaro.aa12stepguide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Tells whether the device has a network connection, and tells the user when it has none.
 */
public class NetStatus {
    private static final NetStatus instance = new NetStatus();
    private Context context;

    public static NetStatus getInstance(Context context) {
        // Keeps the application context rather than the caller's, and each call replaces the
        // stored one.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public void showToast(Context context) {
        Toast.makeText(context, "No internet connection, please try again", Toast.LENGTH_LONG).show();
    }
}
