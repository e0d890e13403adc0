/*
 * Robolectric test of the collage flow from the home screen: three solid-colour JPEGs under DCIM,
 * the collage button, an empty done that toasts and saves nothing, two picks saved as one
 * side-by-side collage, and back closing the gallery.
 */
package com.mirirex.pip.photo.collage.maker;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.mirirex.pip.photo.collage.maker.appsoul.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    @Test
    public void pickedPhotosMakeOneCollage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each photo's name is its colour.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            // Integer.toHexString of an opaque colour gives eight ARGB digits, such as ffff0000
            // for red.
            Start.writePhoto(new File(Environment.getExternalStorageDirectory(),
                    "DCIM/" + Integer.toHexString(color) + ".jpg"), 400, 300, color);
        }
        MainActivity home = (MainActivity) Start.launch();
        home.findViewById(R.id.btn_collage).performClick();
        Start.settle(0, () -> true);
        Fragment gallery = home.getSupportFragmentManager().findFragmentById(R.id.pip_collage_gallery_fragment_container);
        GridView grid = gallery.getView().findViewById(R.id.gallery_grid);
        // The gallery finds the photos inside the DCIM subfolder, not only at the storage root.
        assertEquals(3, grid.getAdapter().getCount());

        gallery.getView().findViewById(R.id.gallery_done).performClick();
        assertEquals(home.getString(R.string.select_photos), ShadowToast.getTextOfLatestToast());
        // list() is null because the creations folder was never created.
        assertNull(Start.creations().list());

        // In multiple choice mode each item click checks that cell.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        gallery.getView().findViewById(R.id.gallery_done).performClick();
        File[] saved = Start.creations().listFiles();
        assertEquals(1, saved.length);
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        int w = collage.getWidth(), h = collage.getHeight();
        // Two cells in one row make the collage twice as wide as it is high.
        assertEquals(2 * h, w);
        for (int i = 0; i < 2; i++) {
            // Colours are read from the adapter's files because listing order need not match write
            // order.
            String name = ((File) grid.getAdapter().getItem(i)).getName();
            // Long.parseLong is used because ffff0000 overflows Integer.parseInt; the int cast
            // restores the ARGB value, sampled at the centre of cell i.
            Start.assertNear((int) Long.parseLong(name.substring(0, 8), 16), collage.getPixel(w / 4 + i * w / 2, h / 2));
        }

        home.onBackPressed();
        Start.settle(0, () -> true);
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.pip_collage_gallery_fragment_container));
    }
}
