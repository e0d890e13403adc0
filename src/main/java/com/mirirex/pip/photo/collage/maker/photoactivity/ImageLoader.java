package com.mirirex.pip.photo.collage.maker.photoactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.mirirex.pip.photo.collage.maker.R;
import com.mirirex.pip.photo.collage.maker.appsoul.CreationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads the photo that the user picked: selectedImagePath is a readable file path of it. Also decodes
 * photos to a size and saves the creations.
 */
public class ImageLoader {
    private final Context context;
    public String selectedImagePath;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Copies the picked image into the cache, as a content URI need not have a readable file path.
     */
    public void loadImage(Uri uri) throws IOException {
        File file = new File(context.getCacheDir(), "selected_image");
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
        selectedImagePath = file.getPath();
    }

    /**
     * Decodes the photo with its longest side at most maxSize; null when it can't be decoded.
     */
    public static Bitmap decodeFile(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSize) {
            return bitmap;
        }
        float scale = maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * The creations folder on the external storage, named by R.string.directory.
     */
    public static File creationsFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.directory));
    }

    /**
     * Writes the image as a JPEG into the creations folder, has the media store index it, and opens
     * the creations list.
     */
    public static File saveCreation(Activity activity, Bitmap bitmap) throws IOException {
        File folder = creationsFolder(activity);
        folder.mkdirs();
        File file = File.createTempFile("IMG_", ".jpg", folder);
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
        activity.startActivity(new Intent(activity, CreationActivity.class));
        return file;
    }
}
