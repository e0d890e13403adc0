package stand.image.lib.imagetasklib.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;

/**
 * Stand-in for the image task library's ImageSet (see README): task "3" sets the bitmap as the
 * wallpaper, the only task the app asks for.
 */
public class ImageSet {
    public static final String TASK_WALLPAPER = "3";
    private final Context context;

    public ImageSet(Context context, String folderName, String shareText) {
        this.context = context;
    }

    public void imageSetTask(Bitmap bitmap, String task) {
        if (TASK_WALLPAPER.equals(task)) {
            try {
                WallpaperManager.getInstance(context).setBitmap(bitmap);
            } catch (IOException e) {
                Log.e("ImageSet", "wallpaper not set", e);
            }
        }
    }
}
