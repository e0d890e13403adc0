package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial (see README): never filled, so never shown.
 */
public class InterstitialAd {
    private final AdRequest.Slot slot = new AdRequest.Slot();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        slot.load();
    }

    public void setAdListener(AdListener listener) {
        slot.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
