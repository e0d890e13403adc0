/*
 * Adds a fresh gallery to the container in a back-stack transaction; commit runs later, so the
 * caller can still configure the returned fragment before its view is made.
 */
package com.mirirex.pip.photo.collage.maker.collagelib;

import android.support.v4.app.FragmentActivity;

public class CollageHelper {

    /**
     * Shows a new gallery in the container; back closes it.
     */
    public static GalleryFragment addGalleryFragment(FragmentActivity activity, int containerId) {
        GalleryFragment galleryFragment = new GalleryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(containerId, galleryFragment)
                .addToBackStack(null).commit();
        return galleryFragment;
    }
}
