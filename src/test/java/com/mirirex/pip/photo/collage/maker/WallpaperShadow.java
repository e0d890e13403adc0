package com.mirirex.pip.photo.collage.maker;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's wallpaper, in place of Robolectric 4.18.1's own WallpaperManager shadow, which names a
 * class that Android 15's android-all lacks, so that WallpaperManager could not load. Set for every
 * run in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    public static Bitmap wallpaper;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
