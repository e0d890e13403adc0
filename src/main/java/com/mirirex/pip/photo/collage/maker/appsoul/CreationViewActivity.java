/*
 * Shows the creations in a folder on external storage as a full-screen, swipeable pager with one
 * image per page, a "current/total" counter, and buttons for back, share, delete and set as
 * wallpaper. onCreate reads the start page and a path array from the launching intent, lists the
 * folder into the static listFile array, and then attaches a ViewPagerAdapter. That adapter takes
 * its page count from listFile, and its pages load images from the static filepath array. Share
 * and delete work on listFile at the pager's current item, while wallpaper decodes from filepath
 * at the same index. Deleting drops that index from both arrays, refreshes the counter, and closes
 * the screen when no pages remain.
 */
package com.mirirex.pip.photo.collage.maker.appsoul;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mirirex.pip.photo.collage.maker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stand.image.lib.imagetasklib.utils.ImageSet;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These static fields are shared by every instance of this screen and by the adapter and
     * fragment classes. The pager is this instance's own, so a closed screen is not kept.
     */
    static File[] listFile;
    /**
     * Paths from the intent's "filepath" extra. Each page fragment loads the entry at its own
     * position, and removeView drops the same index here as in listFile.
     */
    static String filepath[];
    ViewPager viewPager;
    TextView txtCount;
    ViewPagerAdapter pagerAdapter;
    ImageSet imageSet;
    /**
     * Back, delete, share and wallpaper buttons; Initialization routes all four to onClick.
     */
    ImageView btnBackFG, btnDeleteFG, btnShareFG, btnimagesetaswallpaper;
    private Toast toast;
    String[] FilePathStrings;
    String[] FileNameStrings;
    File file;
    /**
     * The first page to show, taken from the intent's "position" extra. Because it is static,
     * every instance shares it and it outlives the screen.
     */
    private static int pagerPosition = 0;
    AdRequest adRequest;
    ConnectionDetector cd;
    InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * The intent's "size" extra, or 0 when the extra is absent.
     */
    int pagerSize;
    /**
     * Bundle key under which the current page index is saved across recreation.
     */
    String STATE_PAGE_NO = "pageno";
    /**
     * The page index read back in onRestoreInstanceState; 0 when the bundle holds no value under
     * the key.
     */
    int mCurrentPage;

    /**
     * Returns the device's ANDROID_ID from secure settings; the annotation silences lint's
     * hardware-identifier warning.
     */
    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before the layout is inflated, so the content is laid out
        // without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creationview);
        // Must run before the pager code below, which uses viewPager and txtCount.
        Initialization();
        imageSet = new ImageSet(CreationViewActivity.this, MyConstant.appFolderName, MyConstant.strShareText);
        Intent i = getIntent();
        // The "position" extra picks the page to open, "filepath" supplies the paths that pages
        // load, and "size" defaults to 0.
        if (i != null) {
            pagerPosition = i.getExtras().getInt("position");
            filepath
                    = i.getStringArrayExtra("filepath");
            pagerSize = i.getIntExtra("size", 0);
        }
        adRequest = new AdRequest.Builder().build();
        cd = new ConnectionDetector(this);
        mAdView = (AdView) findViewById(R.id.banner_adView);
        // Ads are requested only when online and the isAdVisible resource is true; otherwise
        // mInterstitialAd stays null.
        if (cd.isConnectingToInternet()) {
            if (getResources().getBoolean(R.bool.isAdVisible)) {
                mAdView.loadAd(adRequest);
                // The banner is hidden on a load failure and shown once an ad arrives.
                mAdView.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int e) {
                        super.onAdFailedToLoad(e);

                        mAdView.setVisibility(View.GONE);
                    }

                    public void onAdLoaded() {
                        super.onAdLoaded();

                        mAdView.setVisibility(View.VISIBLE);
                    }
                });
                // The interstitial is loaded up front so that showInterstitial can display it when
                // the user leaves; its listener callbacks do nothing.
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                });
            }
        } else {
            // When offline, the banner is hidden and no interstitial exists, so showInterstitial
            // does nothing.
            mAdView.setVisibility(View.GONE);
        }

        try {
            // Without mounted external storage there is no folder to list.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Toast.makeText(CreationViewActivity.this, "No SDCARD Found!", Toast.LENGTH_LONG)
                        .show();
                // With no storage there is nothing to show, not even an earlier listing.
                finish();
                return;
            } else {
                // Folder path: external storage root, then a separator, then the directory string
                // resource.
                file = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.directory));
            }
            boolean success = true;
            // A missing folder is created. If mkdirs fails, success is false and listFile is not
            // refreshed.
            if (!file.exists()) {
                success = file.mkdirs();
            }
            if (success) {
                if (file.isDirectory()) {
                    listFile = file.listFiles();

                    FilePathStrings = new String[listFile.length];
                    FileNameStrings = new String[listFile.length];
                    // An index past the end of the listing throws here. The exception is only
                    // logged, listFile is already set, and the adapter setup below still runs.
                    file = listFile[pagerPosition].getAbsoluteFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getCount reads listFile, so a null listing makes this block throw; that exception is
            // logged and the pager is left without pages.
            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // The adapter must be set before jumping to pagerPosition. For example, position 2 in
            // a five-file folder shows "3/5".
            viewPager.setCurrentItem(pagerPosition);
            setViewPagerIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (listFile.length > 0) {
                        setViewPagerIndex();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }

        });

    }

    /**
     * Looks up the pager, counter and buttons, and makes this activity the click handler for all
     * four buttons.
     */
    private void Initialization() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        txtCount = (TextView) findViewById(R.id.lbl_count);
        btnBackFG = (ImageView) findViewById(R.id.img_backfullgallery);
        btnShareFG = (ImageView) findViewById(R.id.btn_sharefullgallery);
        btnDeleteFG = (ImageView) findViewById(R.id.btn_deletefullgallery);
        btnimagesetaswallpaper = (ImageView) findViewById(R.id.btn_imagesetaswallpaper);
        btnBackFG.setOnClickListener(this);
        btnShareFG.setOnClickListener(this);
        btnDeleteFG.setOnClickListener(this);
        btnimagesetaswallpaper.setOnClickListener(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            outState.putInt(STATE_PAGE_NO, viewPager.getCurrentItem());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentPage = savedInstanceState.getInt(STATE_PAGE_NO, 0);

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backfullgallery:
                showInterstitial();
                finish();
                break;
            case R.id.btn_sharefullgallery:
                shareImage();
                break;

            case R.id.btn_imagesetaswallpaper:
                // The wallpaper confirmation reuses the delete dialog layout, with its checkbox
                // hidden.
                AlertDialog.Builder alertbox = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
                View confirmDialogView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                final CheckBox checkNever = (CheckBox) confirmDialogView.findViewById(R.id.chk_deletecreation);
                final TextView txtTitle = (TextView) confirmDialogView.findViewById(R.id.txt_titleAlert);
                final TextView txtMessage = (TextView) confirmDialogView.findViewById(R.id.txt_titleMessage);
                txtTitle.setText(R.string.native_confirmationtitle);
                txtMessage.setText(R.string.native_wallpapermessage);
                checkNever.setVisibility(View.GONE);

                // LayoutParams margins are in pixels, so the 35-pixel left inset varies with
                // screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 35;
                params.topMargin = 2;
                params.bottomMargin = 2;

                txtTitle.setLayoutParams(params);
                txtMessage.setLayoutParams(params);
                checkNever.setLayoutParams(params);


                alertbox.setView(confirmDialogView);
                // The dialog is not cancelable, so it closes only through its two buttons.
                alertbox.setCancelable(false);
                alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        try {
                            // Decodes the file at filepath for the current page at full size with
                            // default options, then hands the bitmap to imageSetTask. Any
                            // exception, such as an index past the array, is logged, and the
                            // dialog is still dismissed.
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            Bitmap bitmap = BitmapFactory.decodeFile(filepath[viewPager.getCurrentItem()], bmOptions);
                            imageSet.imageSetTask(bitmap, "3");
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                alertbox.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {

                        dialog.dismiss();
                    }
                });
                // show it
                alertbox.show();

                break;

            case R.id.btn_deletefullgallery:
                // When the "delete_image_alert" preference is true, deletion skips the
                // confirmation dialog.
                boolean checkDeletePrf = CreationActivity.getBooleanPref(getApplicationContext(), "delete_image_alert", false);
                if (checkDeletePrf) {
                    deleteImage();
                } else {
                    AlertDialog.Builder alertbox1 = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
                    View deleteDialogView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                    final CheckBox checkNever1 = (CheckBox) deleteDialogView.findViewById(R.id.chk_deletecreation);
                    final TextView txtTitle1 = (TextView) deleteDialogView.findViewById(R.id.txt_titleAlert);
                    final TextView txtMessage1 = (TextView) deleteDialogView.findViewById(R.id.txt_titleMessage);
                    txtTitle1.setText(R.string.native_confirmationtitle);
                    txtMessage1.setText(R.string.native_deletemessage);
                    checkNever1.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.leftMargin = 35;
                    params1.topMargin = 2;
                    params1.bottomMargin = 2;

                    txtTitle1.setLayoutParams(params1);
                    txtMessage1.setLayoutParams(params1);
                    checkNever1.setLayoutParams(params1);


                    alertbox1.setView(deleteDialogView);
                    alertbox1.setCancelable(false);
                    alertbox1.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            // The preference is written only on DELETE, so ticking the box and
                            // then cancelling does not skip later confirmations.
                            if (checkNever1.isChecked()) {
                                CreationActivity.setBooleanPref(getApplicationContext(), "delete_image_alert", true);
                            }
                            deleteImage();
                            dialog.dismiss();

                        }
                    });
                    alertbox1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {

                            dialog.dismiss();
                        }
                    });
                    // show it
                    alertbox1.show();
                }
                break;
            default:
                break;
        }
    }

    private void shareImage() {
        final Intent share;
        try {

            File fileShare = listFile[viewPager.getCurrentItem()].getAbsoluteFile();
            if (fileShare.exists()) {
                share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, MyConstant.strShareText);
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileShare));

                try {
                    // If no app can take the chooser intent, the exception is logged and the
                    // screen stays open.
                    startActivity(Intent.createChooser(share, "Share photo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the media store rows whose DATA column equals the file's canonical path. If none
     * were removed and the absolute path differs from the canonical one, it retries with the
     * absolute path. An IOException from getCanonicalPath is logged and nothing is deleted.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        try {
            String canonicalPath = file.getCanonicalPath();
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the current page's file, removes its page, and either updates the counter or closes
     * the screen once the last page is gone. A file that is already missing only gets an error
     * toast, and the pages stay as they are.
     */
    private void deleteImage() {
        try {
            File file = listFile[viewPager.getCurrentItem()].getAbsoluteFile();
            if (file.exists()) {
                deleteFileFromMediaStore(getContentResolver(), file);
                // A file that the media store has not indexed is still on disk, so it is deleted
                // here. A file that stays keeps its page, with no success message.
                if (file.exists() && !file.delete()) {
                    Toast.makeText(getApplicationContext(), "Delete photo failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The index is read before removeView, which reorders the pages.
                int pageIndex = viewPager.getCurrentItem();
                pagerAdapter.removeView(pageIndex);

                // Cancelling the previous toast keeps quick repeated deletes from queueing
                // messages.
                if (toast != null)
                    toast.cancel();
                toast = Toast.makeText(getApplicationContext(), "Delete photo successfully",   Toast.LENGTH_SHORT);
                toast.show();
                // With pages left, the pager now shows a neighbour of the removed page, so only
                // the counter needs updating.
                if (pagerAdapter.getCount() != 0) {
                    setViewPagerIndex();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state, so
     * each page reads its path from its arguments.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows listFile, not filepath.
            return listFile.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives the whole current filepath array plus its own index, and it
            // reads its entry when created.
            return Fragment_comman.newInstance(position, filepath);
        }

        // Forces all pages to be rebuilt after an item is removed
        @Override
        public int getItemPosition(Object object) {
            // Rebuilt fragments are created from the shrunk filepath array, so each page points at
            // the correct entry after a removal.
            return POSITION_NONE;
        }

        /**
         * Rebuilds both arrays without index pos. For example, removing index 1 from four entries
         * keeps the original entries 0, 2 and 3. If filepath is shorter than listFile, the
         * exception is logged and both arrays stay unchanged.
         */
        public void removeView(int pos) {
            try {
                List<File> fileList = new ArrayList<>();
                List<String> pathList = new ArrayList<>();
                for (int i = 0; i < listFile.length; i++) {
                    if (pos != i) {
                        fileList.add(listFile[i]);
                        pathList.add(filepath[i]);
                    }
                }
                listFile = fileList.toArray(new File[fileList.size()]);
                filepath = pathList.toArray(new String[pathList.size()]);
                // This makes the pager query getCount and getItemPosition again, which triggers
                // the rebuild.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A static nested class, so the system can recreate it from its arguments without an activity
     * instance.
     */
    public static class Fragment_comman extends Fragment {
        public static final String ARG_PAGE = "ARG_PAGE";

        private int mPage;
        public static final String FILE_PATH = "FILE_PATH";
        String[] filepath;


        ImageView imgPreview;

        /**
         * The page index and path array go into the argument Bundle, which survives fragment
         * recreation.
         */
        public static Fragment_comman newInstance(int page, String _filepath[]) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE, page);
            args.putStringArray(FILE_PATH, _filepath);
            Fragment_comman fragmentBoth = new Fragment_comman();
            fragmentBoth.setArguments(args);
            return fragmentBoth;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restores the index and array written by newInstance.
            mPage = getArguments().getInt(ARG_PAGE);
            filepath = getArguments().getStringArray(FILE_PATH);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {


            // imgRow receives the loaded image, and imgPreview is cleared once the load succeeds.
            View viewRow = inflater.inflate(R.layout.creationview_fragment, container,
                    false);
            ImageView imgRow = (ImageView) viewRow.findViewById(R.id.imgRow);
            imgPreview = (ImageView) viewRow.findViewById(R.id.imgPreview);
            try {
                // With a null path array the page stays blank.
                if (filepath != null) {

                    // Glide loads the path string for this page into imgRow with a crossfade.
                    Glide.with(getActivity()).load(filepath[mPage])
                            .crossFade().listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves error handling to Glide's default on the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false after clearing the preview lets Glide still set the
                            // resource on imgRow.
                            imgPreview.setImageBitmap(null);
                            return false;
                        }
                    })

                            .into(imgRow);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return viewRow;
        }

    }

    /**
     * Builds the 1-based counter text. For example, item 0 of three files gives "1/3".
     */
    private void setViewPagerIndex() {
        int intPageCount = viewPager.getCurrentItem();
        intPageCount++;
        String strPagerIndex = "";
        strPagerIndex += intPageCount;
        strPagerIndex += "/";
        strPagerIndex += listFile.length;
        txtCount.setText(strPagerIndex);
    }


    /**
     * Each of these lifecycle overrides only calls the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the interstitial only when ads are enabled and one has finished loading, so offline or
     * still-loading cases show nothing.
     */
    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }

}
