package com.mirirex.pip.photo.collage.maker.appsoul;

import android.content.Context;

public class ConnectionDetector {

    public ConnectionDetector(Context context) {
    }

    /**
     * Same rule as ConnectivityReceiver.isConnected: a connecting network counts.
     */
    public boolean isConnectingToInternet() {
        return ConnectivityReceiver.isConnected();
    }
}
