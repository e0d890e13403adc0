package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' AdRequest (see README): no ad is ever filled. Each load reports
 * ERROR_CODE_NO_FILL to the listener that is set when the main thread next runs, after loadAd returns.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** The listener of one ad, banner or interstitial. */
    static class Slot {
        AdListener listener;

        void load() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    }
                }
            });
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
