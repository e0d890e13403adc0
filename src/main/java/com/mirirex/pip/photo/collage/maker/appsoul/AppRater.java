/*
 * Keeps its state in the apprater preferences: the launch count, the time of the first counted
 * launch and a stop flag. Each app_launched call bumps and saves the count before deciding, and
 * the dialog buttons then write the flag or clear the count in the same file.
 */
package com.mirirex.pip.photo.collage.maker.appsoul;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.mirirex.pip.photo.collage.maker.MitUtils.PlayStoreGo;
import com.mirirex.pip.photo.collage.maker.R;

/**
 * Counts launches and, once LAUNCHES_UNTIL_PROMPT launches and DAYS_UNTIL_PROMPT days since the first
 * have passed, asks for a rating: rate opens the store page, later starts the count again, no thanks
 * never asks again.
 */
public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The first call stores 1, so the fifth call is the first that can prompt.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means never stored; the first launch's time is saved once and then kept, even after
        // later resets the count.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launch_count", launch_count).putLong("date_firstlaunch", date_firstLaunch).apply();

        // Both must hold: five launches within a day wait until three days (259,200,000 ms) after
        // the first, and each later launch asks again until a button is chosen.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
            showRateDialog(mContext, prefs);
        }
    }

    private static void showRateDialog(final Context mContext, final SharedPreferences prefs) {
        new AlertDialog.Builder(mContext, R.style.AlertNativeStyle)
                .setTitle(R.string.app_name)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before opening the store, so the prompt never returns whether or not
                        // the store opens.
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        PlayStoreGo.onClickToGoPlayStore(mContext, MyConstant.appPackageName);
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putLong("launch_count", 0).apply();
                    }
                })
                .setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
