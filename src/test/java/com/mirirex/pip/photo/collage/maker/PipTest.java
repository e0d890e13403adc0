/*
 * Robolectric tests of the picture-in-picture flow. The main screen is launched, its gallery pick
 * or camera capture is answered through the activity shadow's receiveResult, and openPip then
 * builds PipActivity from the intent the main screen started and checks the rendered bitmap.
 * Storage and camera permissions are granted on the shadow application beforehand. Without those
 * grants, the button asks for permission instead, as the denial test shows.
 */
package com.mirirex.pip.photo.collage.maker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.mirirex.pip.photo.collage.maker.appsoul.MainActivity;
import com.mirirex.pip.photo.collage.maker.pipcameralib.PipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PipTest {

    @Test
    public void pipFromAGalleryPhotoIsShownAndSaved() throws Exception {
        // Granting storage first lets btn_pip go straight to the picker rather than to a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = (MainActivity) Start.launch();
        home.findViewById(R.id.btn_pip).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The result is delivered against this same intent, so the activity receives it under
        // request code 48.
        assertEquals(48, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A 1200 × 800 solid red JPEG, aspect 1.5, which openPip checks is preserved.
        File photo = Start.writePhoto(new File(home.getFilesDir(), "photo.jpg"), 1200, 800, Color.RED);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        PipActivity pip = openPip(home);
        pip.findViewById(R.id.pip_save).performClick();
        // Saving writes one file into Start.creations(), the folder named by R.string.directory in
        // external storage.
        assertEquals(1, Start.creations().list().length);
    }

    @Test
    public void pipFromACameraPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = (MainActivity) Start.launch();
        // Called directly; no view click leads to the camera here.
        home.startCameraCheck();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(44, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // The test writes the photo to the capture intent's output URI itself, as a camera app
        // would. The result data is null because the image lives in that file.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Start.writePhoto(new File(output.getPath()), 1200, 800, Color.RED);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        openPip(home);
    }

    @Test
    public void deniedPermissionOpensNothing() throws Exception {
        MainActivity home = (MainActivity) Start.launch();
        home.findViewById(R.id.btn_pip).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        // Both entries are denied, so neither gallery nor camera opens.
        home.onRequestPermissionsResult(200, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(home).getNextStartedActivity(); // the permission request itself
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The red photo in the middle, in a white frame, over its softened copy, no larger than MAX_SIZE. */
    private static PipActivity openPip(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PipActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its image view is filled
        // before the checks.
        PipActivity pip = Robolectric.buildActivity(PipActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) pip.findViewById(R.id.pip_image)).getDrawable()).getBitmap();
        int w = shown.getWidth(), h = shown.getHeight();
        // If MAX_SIZE is missing, getIntExtra gives 0 and this check fails.
        assertTrue(w <= intent.getIntExtra("MAX_SIZE", 0));
        // 1200 / 800 = 1.5, allowed to differ by 0.01.
        assertEquals(1.5, w / (double) h, 0.01);
        // assertNear compares blue, green and red within 40 each and ignores alpha, which allows
        // for JPEG loss.
        Start.assertNear(Color.RED, shown.getPixel(w / 2, h / 2));
        // Just left of one fifth of the width, where the frame should lie; for w = 900 that is x =
        // 179.
        Start.assertNear(Color.WHITE, shown.getPixel(w / 5 - 1, h / 2));
        // Near the corner, the softened copy of a solid red photo is still red.
        Start.assertNear(Color.RED, shown.getPixel(2, 2));
        return pip;
    }
}
