/*
 * Robolectric tests of the creations screens. The @Before step writes three 300x200 blue JPEGs
 * into the creations folder, records their listing, opens the list from the home screen and taps
 * the second cell, keeping the intent it fires; each test then builds a fresh viewer from that
 * intent. The tests cover the extras, the page counter, sharing, wallpaper, delete with its
 * never-ask box, the banner and back.
 */
package com.mirirex.pip.photo.collage.maker;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.mirirex.pip.photo.collage.maker.appsoul.CreationActivity;
import com.mirirex.pip.photo.collage.maker.appsoul.CreationViewActivity;
import com.mirirex.pip.photo.collage.maker.appsoul.MyConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationTest {
    /**
     * The folder's listing taken right after writing, in the same File.listFiles order
     * CreationActivity uses.
     */
    private File[] listed;
    /**
     * Kept so the delete test can pause and resume the list and see it reread the folder.
     */
    private ActivityController<CreationActivity> list;
    private Intent openSecond;

    /** Three creations; my-creation lists them and a tap on the second opens the viewer. */
    @Before
    public void openTheSecondCreation() throws Exception {
        for (int i = 0; i < 3; i++) {
            Start.writePhoto(new File(Start.creations(), "creation" + i + ".jpg"), 300, 200, Color.BLUE);
        }
        // Captured before launching, so the expected paths come from the listing itself rather
        // than from the names written.
        listed = Start.creations().listFiles();
        View home = Start.launch().findViewById(R.id.btn_mycreation);
        home.performClick();
        // setup drives the activity through resume, where the grid is filled from the folder.
        list = Robolectric.buildActivity(CreationActivity.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()).setup();
        GridView grid = list.get().findViewById(R.id.creation_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        openSecond = shadowOf(list.get()).getNextStartedActivity();
    }

    private CreationViewActivity viewer() {
        return Robolectric.buildActivity(CreationViewActivity.class, openSecond).setup().get();
    }

    private static String count(CreationViewActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.lbl_count)).getText().toString();
    }

    @Test
    public void myCreationsOpenTheViewerInListingOrder() {
        assertEquals(1, openSecond.getIntExtra("position", -1));
        assertEquals(3, openSecond.getIntExtra("size", 0));
        assertArrayEquals(new String[]{listed[0].getPath(), listed[1].getPath(), listed[2].getPath()},
                openSecond.getStringArrayExtra("filepath"));
    }

    @Test
    public void viewerCountsPagesOnSwipe() {
        CreationViewActivity viewer = viewer();
        // The counter reads position plus one over size: index 1 of 3 shows 2/3.
        assertEquals("2/3", count(viewer));
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3", count(viewer));
    }

    @Test
    public void shareSendsTheImageOrClosesWhenItVanished() {
        CreationViewActivity viewer = viewer();
        viewer.findViewById(R.id.btn_sharefullgallery).performClick();
        // The share is wrapped in a chooser, so the ACTION_SEND intent sits in EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // listed[1] is the creation that was tapped.
        assertEquals(Uri.parse("file://" + listed[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(MyConstant.strShareText, send.getStringExtra(Intent.EXTRA_TEXT));

        // With the shown file gone, share reports the missing image and closes the viewer.
        listed[1].delete();
        viewer.findViewById(R.id.btn_sharefullgallery).performClick();
        assertEquals(viewer.getString(R.string.error_img_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void wallpaperIsSetOnYesOnly() throws Exception {
        CreationViewActivity viewer = viewer();
        answer(viewer, R.id.btn_imagesetaswallpaper, DialogInterface.BUTTON_NEGATIVE);
        assertNull(WallpaperShadow.wallpaper);
        answer(viewer, R.id.btn_imagesetaswallpaper, DialogInterface.BUTTON_POSITIVE);
        // 300 is the width the creations were written with, so the wallpaper bitmap has the
        // creation's width.
        assertEquals(300, WallpaperShadow.wallpaper.getWidth());
    }

    @Test
    public void deleteAsksUntilToldNeverAndClosesWhenEmpty() throws Exception {
        // The media store has indexed the third creation only; each one goes all the same.
        RuntimeEnvironment.getApplication().getContentResolver().call("media", "scan_file", listed[2].getPath(), null);
        CreationViewActivity viewer = viewer();
        // The first delete shows the dialog with its never-ask box and removes the shown file.
        AlertDialog dialog = answer(viewer, R.id.btn_deletefullgallery, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.chk_deletecreation).getVisibility());
        assertFalse(listed[1].exists());
        // Two files remain and the viewer stays on index 1, now the last page.
        assertEquals("2/2", count(viewer));

        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chk_deletecreation)).setChecked(true);
        // Confirming with the never-ask box checked lets later deletes skip the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(0, () -> true);
        assertEquals("1/1", count(viewer));

        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        // No new dialog appears: the third delete runs at once.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(0, Start.creations().list().length);
        assertTrue(viewer.isFinishing());
        // onResume rereads the now empty folder, so the grid shows no cells.
        list.pause().resume();
        assertEquals(0, ((GridView) list.get().findViewById(R.id.creation_grid)).getAdapter().getCount());
    }

    @Test
    public void bannerHidesWithoutAnAdAndBackCloses() throws Exception {
        CreationViewActivity viewer = viewer();
        assertEquals(View.GONE, viewer.findViewById(R.id.banner_adView).getVisibility());
        viewer.findViewById(R.id.img_backfullgallery).performClick();
        assertTrue(viewer.isFinishing());

        // Offline, a newly built viewer still hides the banner.
        Start.goOffline();
        assertEquals(View.GONE, viewer().findViewById(R.id.banner_adView).getVisibility());
    }

    /**
     * Clicks the button, presses the given button of the dialog it opens, settles, and returns the
     * dialog for further checks.
     */
    private static AlertDialog answer(CreationViewActivity viewer, int button, int which) throws Exception {
        viewer.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        Start.settle(0, () -> true);
        return dialog;
    }
}
