package com.mirirex.pip.photo.collage.maker.collagelib;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class Utility {

    /**
     * The largest side, in pixels, of a square ARGB_8888 bitmap of which imageCount fit in an eighth
     * of the app's memory class, and never under minSize.
     */
    public static int maxSizeForDimension(Context context, int imageCount, float minSize) {
        long bytes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024L * 1024L;
        return (int) Math.max(minSize, Math.sqrt(bytes / 8 / imageCount / 4));
    }

    public static void logFreeMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        Log.i("Utility", "free memory: " + (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 1024 + " KB");
    }
}
