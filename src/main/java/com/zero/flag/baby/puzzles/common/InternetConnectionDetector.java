/*
 * Reports whether the device has an active network that is connected or connecting, asking the
 * ConnectivityManager of the context given to the constructor.
 */
package com.zero.flag.baby.puzzles.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionDetector {

    private final Context mContext;

    public InternetConnectionDetector(Context context) {
        this.mContext = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivity != null) {
            activeNetwork = connectivity.getActiveNetworkInfo();
        }
        // Returns false when the service is unavailable or there is no active network. A network
        // that is still connecting already counts as online.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
