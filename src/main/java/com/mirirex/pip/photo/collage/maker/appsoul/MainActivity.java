/*
 * Serves as the home screen that sends the user into the picture-in-picture editor, the collage
 * gallery or the saved creations list. A PIP or collage tap sets a selection flag and asks for
 * storage permissions with code 200. The permission callbacks then either start the matching flow
 * in startGallery or clear the flags. startShaderActivity opens PipActivity with the chosen image
 * path when the selection mode is the gallery or camera code. The screen also fills an ads grid
 * from MitGridAds results, links a privacy page, and logs each button tap to Firebase Analytics.
 */
package com.mirirex.pip.photo.collage.maker.appsoul;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirirex.pip.photo.collage.maker.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import com.mirirex.pip.photo.collage.maker.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import com.mirirex.pip.photo.collage.maker.MitUtils.AdsGridServiceUtils.MitGridAds;
import com.mirirex.pip.photo.collage.maker.MitUtils.PlayStoreGo;
import com.mirirex.pip.photo.collage.maker.R;
import com.mirirex.pip.photo.collage.maker.collagelib.CollageHelper;
import com.mirirex.pip.photo.collage.maker.collagelib.Utility;
import com.mirirex.pip.photo.collage.maker.fcm.AnalyticsUtils;
import com.mirirex.pip.photo.collage.maker.photoactivity.PhotoActivity;
import com.mirirex.pip.photo.collage.maker.pipcameralib.PipActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class MainActivity extends PhotoActivity implements MitGridAds.OnMitAdsLoad {

    Activity mContext;
    GridView adsGridView;
    ConnectionDetector cd;
    MitGridAds mitAdsLibs;
    /**
     * These flags are set by a button tap and read only after permissions are granted.
     * startGallery or a denial clears them.
     */
    boolean isCollageselected = false;
    boolean isPipselected = false;
    boolean isCameraselected = false;
    TextView txtPrivacyPolicy;
    ImageView btn_collage, btn_mycreation, btn_pip;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.pip_collage_select_image;
    }

    @Override
    protected int getToolbarId() {
        return R.id.pip_collage_toolbar;
    }

    /**
     * Returning 0 and null here, with isShowCaseActive false, means this screen supplies no
     * showcase images.
     */
    @Override
    protected int getShowCaseImageViewId() {
        return 0;
    }

    @Override
    protected int[] getShowCaseImageArray() {
        return null;
    }

    @Override
    protected boolean isShowCaseActive() {
        return false;
    }

    /**
     * Dispatches on the tapped view id. Each branch starts its navigation before logging, and
     * analytics exceptions are caught and printed so they cannot undo the navigation already
     * started.
     */
    @Override
    public void myClickHandler(View view) {

        int i = view.getId();
        if (i == R.id.btn_pip) {

            isPipselected = true;
            startGalleryCheck();

            try {
                Bundle bundle = AnalyticsUtils.setAnalyticsBundle("1", "MAIN_PIP_BUTTON", "MAIN_PIP_BUTTON_CLICKED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (i == R.id.btn_collage) {

            isCollageselected = true;
            startGalleryCheck();

            try {
                Bundle bundle = AnalyticsUtils.setAnalyticsBundle("2", "MAIN_COLLAGE_BUTTON", "MAIN_COLLAGE_BUTTON_CLICKED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // My creations asks for no permission and opens CreationActivity directly.
        if (i == R.id.btn_mycreation) {

            Intent intent = new Intent(getApplicationContext(), CreationActivity.class);
            startActivity(intent);

            try {
                Bundle bundle = AnalyticsUtils.setAnalyticsBundle("3", "MAIN_MYCREATION_BUTTON", "MAIN_MYCREATION_CLICKED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        return Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // This must run before the privacy link is styled below, since it assigns
        // txtPrivacyPolicy.
        findViewId();
        mitAdsLibs = new MitGridAds(mContext);
        cd = new ConnectionDetector(this);

        // OR-ing in the underline flag keeps any paint flags already set on the text.
        txtPrivacyPolicy.setPaintFlags(txtPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the tap does nothing. With one, the privacy URL string
                // resource opens in whatever app handles ACTION_VIEW.
                if (cd.isConnectingToInternet()) {
                    String url = getString(R.string.privacy_url);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }

            }
        });

        //Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        //app rater
        AppRater.app_launched(this);

    }


    @Override
    public void onPermissionsGranted(int requestCode) {

        // Codes match the requests: 100 from startCameraCheck starts the camera, and 200 from
        // startGalleryCheck starts the gallery flow chosen by the flags. Other codes are ignored.
        switch (requestCode) {
            case 100: {
                startCamera();
            }
            break;
            case 200: {
                startGallery();
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode) {
        // A denied request drops its flow, so a later grant starts only the button tapped then.
        isPipselected = false;
        isCollageselected = false;
    }


    /**
     * The two blocks are independent. Each flag is cleared after its own flow starts, or when the
     * permission is denied.
     */
    private void startGallery() {
        if (isPipselected) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 48 is the same value startShaderActivity treats as a gallery pick.
            startActivityForResult(intent, 48);
            isPipselected = false;
        }
        if (isCollageselected) {
            // Collage mode adds the gallery fragment to its container with single mode off and
            // scrapbook off.
            galleryFragment = CollageHelper.addGalleryFragment(this, R.id.pip_collage_gallery_fragment_container);
            galleryFragment.setCollageSingleMode(false);
            galleryFragment.isScrapBook = false;
            isCollageselected = false;
        }
    }

    private void startCamera() {
        // 44 is the camera mode that startShaderActivity accepts.
        takePhoto(44);
        isCameraselected = false;
    }

    private void findViewId() {
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        btn_collage = (ImageView) findViewById(R.id.btn_collage);
        btn_mycreation = (ImageView) findViewById(R.id.btn_mycreation);
        btn_pip = (ImageView) findViewById(R.id.btn_pip);
        txtPrivacyPolicy = (TextView) findViewById(R.id.txt_privacypolicy);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void startShaderActivity() {

        int max = Utility.maxSizeForDimension(context, 1, 600.0F);
        Intent intent = null;

        // 48 = gallery pick, 44 = camera capture
        if (selectImageMode == 48 || selectImageMode == 44)
            intent = new Intent(getApplicationContext(), PipActivity.class);

        // Any other selectImageMode leaves intent null, so nothing starts and the computed size
        // goes unused.
        if (intent != null) {
            // PipActivity receives the selected path, isSession set to false and the size limit
            // from maxSizeForDimension.
            intent.putExtra("selectedImagePath", imageLoader.selectedImagePath);
            intent.putExtra("isSession", false);
            intent.putExtra("MAX_SIZE", max);
            Utility.logFreeMemory(context);
            startActivity(intent);
        }
    }


    public void startCameraCheck() {
        // Camera capture asks for both storage permissions as well as CAMERA, under request code
        // 100.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        requestAppPermissions(perms, 100);
    }

    public void startGalleryCheck() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        requestAppPermissions(perms, 200);
    }

    @Override
    public void onMitGridLoading(final ArrayList<AdsDataGetSet> arrayList) {

        // A null list leaves the grid untouched, including its visibility.
        if (arrayList != null) {
            adsGridView.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, arrayList);
            adsGridView.setAdapter(adapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list given to the adapter, so it maps to the
                    // tapped item. The click is counted before the store page opens.
                    String strPackageName = arrayList.get(position).getPackage_name();
                    mitAdsLibs.updateCounter(strPackageName);
                    PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
                }
            });
        }
    }
}
