/*
 * Reports whether the device currently has a connected active network, using the system
 * ConnectivityManager fetched once at construction.
 */
package app.webview;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivityChecker {
    private final ConnectivityManager manager;

    public ConnectivityChecker(Context context) {
        manager = context.getSystemService(ConnectivityManager.class);
    }

    public boolean isOnline() {
        var info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
