/*
 * Reports network connectivity in two ways. As a broadcast receiver, it forwards each change to
 * one static callback. isConnected checks the current state on demand through the application
 * context. Both treat a network as up when an active network is connected or connecting.
 */
package com.mirirex.pip.photo.collage.maker.appsoul;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirirex.pip.photo.collage.maker.MitUtils.AdsGridServiceUtils.AppController;

public class ConnectivityReceiver extends BroadcastReceiver {

    public interface CDL {
        void onNwChanged(boolean isConnected);
    }

    /**
     * Only one listener is held, and setting it replaces the previous one. While it is null,
     * broadcasts are dropped.
     */
    public static CDL cdl;

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Having no active network counts as disconnected.
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();

        if (cdl != null) {
            cdl.onNwChanged(isConnected);
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
