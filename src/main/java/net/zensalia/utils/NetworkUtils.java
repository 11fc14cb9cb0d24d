/*
 * Reports whether the device has a connected active network.
 */
package net.zensalia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private NetworkUtils() {
        // Throwing stops instantiation even through reflection.
        throw new AssertionError();
    }

    /**
     * True when the active network is connected.
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means there is no active network, which counts as no connection.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
