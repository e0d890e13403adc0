/*
 * Subclasses supply the layout, toolbar, showcase and click handling; this base sets the layout
 * and action bar in onCreate, then runs two flows. Permission requests end in onPermissionsGranted
 * or onPermissionsDenied, which is called directly when nothing is missing. Photo requests end in
 * onActivityResult, which fills imageLoader.selectedImagePath, records the request code in
 * selectImageMode, and only then calls startShaderActivity.
 */
package com.mirirex.pip.photo.collage.maker.photoactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.mirirex.pip.photo.collage.maker.R;
import com.mirirex.pip.photo.collage.maker.collagelib.GalleryFragment;

import java.io.File;
import java.io.IOException;

/**
 * Base of the home screen: shows getLayoutResourceId() with the toolbar getToolbarId() as its action
 * bar, asks for permissions, and takes the picked (48) or captured (44) photo to startShaderActivity().
 */
public abstract class PhotoActivity extends AppCompatActivity {
    /**
     * This and imageLoader are null until onCreate has run.
     */
    protected Context context;
    /**
     * Holds the request code, 48 or 44, of the last successful pick or capture.
     */
    protected int selectImageMode;
    protected ImageLoader imageLoader;
    protected GalleryFragment galleryFragment;

    protected abstract int getLayoutResourceId();

    protected abstract int getToolbarId();

    /**
     * The showcase of the screen's buttons; the subclass turns it off with isShowCaseActive().
     */
    protected abstract int getShowCaseImageViewId();

    protected abstract int[] getShowCaseImageArray();

    protected abstract boolean isShowCaseActive();

    public abstract void myClickHandler(View view);

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    protected abstract void startShaderActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes first so the toolbar can be found in it.
        setContentView(getLayoutResourceId());
        setSupportActionBar((Toolbar) findViewById(getToolbarId()));
        context = this;
        imageLoader = new ImageLoader(this);
    }

    /**
     * Calls onPermissionsGranted at once when all are granted, else asks for them.
     */
    public void requestAppPermissions(String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to ask for the whole array; the answer comes in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is cancelled, counts as denied; otherwise every
        // entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }

    /**
     * The camera app writes the photo to cameraFile(), which is the same after a restart.
     */
    public void takePhoto(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the full-size photo goes to that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
        startActivityForResult(intent, requestCode);
    }

    private File cameraFile() {
        return new File(getExternalFilesDir(null), "camera.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 48 = gallery pick, 44 = camera capture
        if (resultCode != RESULT_OK || (requestCode != 48 && requestCode != 44)) {
            return;
        }
        selectImageMode = requestCode;
        try {
            if (requestCode == 44) {
                // The capture branch never reads data, which a camera app may leave null when
                // EXTRA_OUTPUT was given.
                imageLoader.selectedImagePath = cameraFile().getPath();
            } else {
                // A gallery pick gives a content URI; loadImage copies it to a readable file and
                // may throw IOException.
                imageLoader.loadImage(data.getData());
            }
            // Reached only once selectedImagePath is set; a failed copy shows the error toast
            // instead.
            startShaderActivity();
        } catch (IOException e) {
            Toast.makeText(this, R.string.error_img_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
