package com.mirirex.pip.photo.collage.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import adservice.AdService;
import mediastore.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (README: mvn test -Dtest=Start): runs the
 * ad-service stand-in on a free loopback port with libMakSekure pointed at it, registers the
 * media-store stand-in, starts the activity that the manifest names for the launcher, lets the home
 * screen settle and writes target/home.png. The tests start the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static AdService startAdService(File data) throws IOException {
        AdService adService = new AdService(data);
        System.setProperty("maksekure.url", adService.baseUrl());
        return adService;
    }

    /** Starts the app as the phone's launcher does. */
    public static Activity launch() throws ClassNotFoundException {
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
