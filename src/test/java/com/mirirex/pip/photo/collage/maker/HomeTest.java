/*
 * Robolectric tests of the home screen, each starting from the app's launcher intent through
 * Start.launch. Before every test, setUp starts a fresh ad server on a free loopback port.
 * Start.startAdService points the "maksekure.url" system property at that server, so the app's
 * promoted-apps requests reach it, and the tests read the server's downloads, clicks and requests
 * counters to see what the app sent. Start.settle runs the main looper in 20 ms steps until a
 * condition holds, which lets HTTP replies and posted work land before the assertions.
 */
package com.mirirex.pip.photo.collage.maker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mirirex.pip.photo.collage.maker.MitUtils.AdsGridServiceUtils.AppController;
import com.mirirex.pip.photo.collage.maker.appsoul.AppRater;
import com.mirirex.pip.photo.collage.maker.appsoul.ConnectivityReceiver;
import com.mirirex.pip.photo.collage.maker.appsoul.MainActivity;
import com.mirirex.pip.photo.collage.maker.appsoul.MyConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adservice.AdService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The package the test expects at grid position 1; a click there must reach the store and the
     * click counter under this name.
     */
    private static final String CLICKED = "com.example.face.swap";
    private AdService adService;

    @Before
    public void setUp() throws Exception {
        adService = Start.startAdService(new File("stubs/adservice/apps.tsv"));
    }

    @After
    public void tearDown() {
        adService.stop();
        // cdl is static, so clearing it keeps a listener set by one test from collecting
        // broadcasts sent in later tests.
        ConnectivityReceiver.cdl = null;
    }

    @Test
    public void homeScreenStartsFromTheLauncherIntent() throws Exception {
        AppCompatActivity home = (AppCompatActivity) Start.launch();
        assertTrue(home instanceof MainActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertEquals(home.getString(R.string.app_name), home.getSupportActionBar().getTitle());
        // The privacy link is checked as shown together with the three main buttons.
        for (int id : new int[]{R.id.btn_pip, R.id.btn_collage, R.id.btn_mycreation, R.id.txt_privacypolicy}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    @Test
    public void promotedAppsShowCountClicksAndOpenTheStore() throws Exception {
        Activity home = Start.launch();
        final GridView grid = home.findViewById(R.id.ads_gridview);
        // The grid gets its adapter only after an HTTP reply. With 5000 ms, settle polls up to
        // 5000 / 20 = 250 times, 20 ms apart, and stops as soon as the adapter is set.
        Start.settle(5000, () -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // AdService.ads leaves out any line whose package is the asking app's, so three is the
        // number of entries the data file yields for this app.
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Face Swap", ((TextView) cell.findViewById(R.id.txt_adname)).getText().toString());

        grid.performItemClick(cell, 1, 1);
        // The click is posted over HTTP off the main thread, so the test waits until the server
        // has recorded it.
        Start.settle(5000, () -> !adService.clicks.isEmpty());
        // AdService builds the key as frompackagename + ">" + clickedpackagename, so here the key
        // is this app's id, then ">", then CLICKED.
        assertEquals(Integer.valueOf(1), adService.clicks.get(BuildConfig.APPLICATION_ID + ">" + CLICKED));
        assertEquals("market://details?id=" + CLICKED, shadowOf(home).getNextStartedActivity().getDataString());

        // Only the first run counts a download.
        final GridView again = Start.launch().findViewById(R.id.ads_gridview);
        Start.settle(5000, () -> again.getAdapter() != null);
        // A condition that is never true makes settle run its full 300 / 20 = 15 steps, so a late
        // download post would arrive before the check below.
        Start.settle(300, () -> false);
        // Two launches leave exactly one download for the app id.
        assertEquals(Collections.singletonMap(BuildConfig.APPLICATION_ID, 1), adService.downloads);
    }

    @Test
    public void noPromotedAppsShowNoGrid() throws Exception {
        // createTempFile gives an empty file, so getad.php answers success 0 with an empty data
        // array.
        File empty = File.createTempFile("apps", ".tsv");
        // This call resets maksekure.url to the empty server, so the app talks to it rather than
        // to the one from setUp, which tearDown still stops.
        final AdService emptyService = Start.startAdService(empty);
        Activity home = Start.launch();
        Start.settle(5000, () -> emptyService.requests.get() >= 2);
        Start.settle(300, () -> false);
        emptyService.stop();
        // GONE, not only INVISIBLE, so the empty grid takes no space.
        assertEquals(View.GONE, home.findViewById(R.id.ads_gridview).getVisibility());
    }

    @Test
    public void privacyLinkOpensOnline() throws Exception {
        Activity home = Start.launch();
        home.findViewById(R.id.txt_privacypolicy).performClick();
        assertEquals(home.getString(R.string.privacy_url), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineNothingIsFetchedAndThePrivacyLinkStays() throws Exception {
        Start.goOffline();
        Activity home = Start.launch();
        home.findViewById(R.id.txt_privacypolicy).performClick();
        Start.settle(300, () -> false);
        // Counts the requests reaching the setUp server: offline, the app makes none.
        assertEquals(0, adService.requests.get());
        // Offline, the privacy link starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateDialogAfterEnoughLaunchesAndDays() throws Exception {
        Activity home = Start.launch();
        // Mode 0 is MODE_PRIVATE; AppRater keeps its launch count and first-launch date in this
        // file.
        SharedPreferences prefs = home.getSharedPreferences("apprater", 0);
        for (int i = 0; i < 5; i++) {
            AppRater.app_launched(home);
        }
        // Five launches right after the first one bring no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // 4 × 24 × 3600 × 1000 = 345,600,000 ms. The trailing L makes the last multiplication
        // long, which matters from 25 days on, where an int product would overflow.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).apply();
        AppRater.app_launched(home);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // With 0 ms the loop body never runs, so settle idles the main looper exactly once and the
        // posted click handling completes.
        Start.settle(0, () -> true);
        // The neutral button resets launch_count to 0.
        assertEquals(0, prefs.getLong("launch_count", -1));

        for (int i = 0; i < 5; i++) {
            AppRater.app_launched(home);
        }
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The backdated first-launch date is kept, so five launches after the reset bring up a
        // fresh dialog.
        assertNotSame(dialog, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(0, () -> true);
        assertEquals("market://details?id=" + MyConstant.appPackageName,
                shadowOf(home).getNextStartedActivity().getDataString());
        for (int i = 0; i < 10; i++) {
            AppRater.app_launched(home);
        }
        // After the positive choice, ten more launches bring up no new dialog.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void connectivityBroadcastReachesTheListener() throws Exception {
        final List<Boolean> changes = new ArrayList<>();
        ConnectivityReceiver.cdl = changes::add;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Start.settle(0, () -> true);
        // One broadcast gives exactly one call. True is expected because this test does not go
        // offline.
        assertEquals(Collections.singletonList(true), changes);
    }

    @Test
    public void buttonClickLogsAnAnalyticsEvent() throws Exception {
        Activity home = Start.launch();
        home.findViewById(R.id.btn_mycreation).performClick();
        // The analytics stub writes each event to Log under this tag, and ShadowLog captures it as
        // the name followed by " key=value" pairs.
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.startsWith("select_content") && event.contains("item_id=3")
                && event.contains("item_name=MAIN_MYCREATION_BUTTON") && event.contains("content_type=MAIN_MYCREATION_CLICKED"));
    }
}
