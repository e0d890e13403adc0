package com.mirirex.pip.photo.collage.maker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import adservice.AdService;
import mediastore.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (README: mvn test -Dtest=Start): runs the
 * ad-service stand-in on a free loopback port with libMakSekure pointed at it, registers the
 * media-store stand-in, starts the activity that the manifest names for the launcher, lets the home
 * screen settle and writes target/home.png. The tests start the app through the same methods, and
 * share the helpers below.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static AdService startAdService(File data) throws IOException {
        AdService adService = new AdService(data);
        System.setProperty("maksekure.url", adService.baseUrl());
        return adService;
    }

    /** Starts the app as the phone's launcher does, on a device with its storage mounted. */
    public static Activity launch() throws ClassNotFoundException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
    }

    /** Runs the main looper until done, or for about the given time. */
    public static void settle(int millis, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < millis / 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static File creations() {
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.directory));
    }

    /** A photo of one colour, written as a JPEG. */
    public static File writePhoto(File file, int width, int height, int color) throws IOException {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** JPEG keeps each channel within a few steps. */
    public static void assertNear(int expected, int pixel) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, pixel >> shift & 0xFF, 40);
        }
    }

    @Test
    public void start() throws Exception {
        AdService adService = startAdService(new File("stubs/adservice/apps.tsv"));
        Activity home = launch();
        settle(3000, () -> false);
        View screen = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        adService.stop();
    }
}
