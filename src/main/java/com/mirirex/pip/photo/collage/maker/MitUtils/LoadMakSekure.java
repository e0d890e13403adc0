/*
 * Loads the MakSekure native library when the class loads; its native method supplies the ad
 * service base URL.
 */
package com.mirirex.pip.photo.collage.maker.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    static { System.loadLibrary("MakSekure"); }
    Context mContext;

    public LoadMakSekure(Context _context){
        mContext = _context;
    }

    public native String ApplockAdsService();
}
