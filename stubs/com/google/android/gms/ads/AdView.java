package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view (see README): inflated from a layout, never filled.
 */
public class AdView extends FrameLayout {
    private final AdRequest.Slot slot = new AdRequest.Slot();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        slot.load();
    }

    public void setAdListener(AdListener listener) {
        slot.listener = listener;
    }
}
