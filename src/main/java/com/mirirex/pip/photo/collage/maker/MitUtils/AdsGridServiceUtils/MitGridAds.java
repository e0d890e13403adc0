/*
 * Fetches a list of promoted apps from a remote service and hands it to a listener. The
 * constructor reads the service base URL from a native method and uses the activity as listener if
 * it implements OnMitAdsLoad. If the device is online, it starts setAdsGridContent, which reports
 * a download once per install and then posts to getad.php. Requests go through AppController's
 * Volley queue, so results arrive later. setGridAdsResponse parses the reply into AdsDataGetSet
 * beans, and showAd passes them to the listener. updateCounter separately reports a click on one
 * promoted package.
 */
package com.mirirex.pip.photo.collage.maker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mirirex.pip.photo.collage.maker.MitUtils.LoadMakSekure;
import com.mirirex.pip.photo.collage.maker.appsoul.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitGridAds {
    Activity mContext;
    private LoadMakSekure loadMakSekure;
    /**
     * Endpoint file names are appended to this value with no separator, so any trailing slash must
     * already be part of it.
     */
    private String APP_URL = "";
    private ArrayList<AdsDataGetSet> arrAdData;
    public OnMitAdsLoad onMitAdsLoad;
    /**
     * Holds the success code of the last parsed ad reply and stays 0 until one arrives; if the key
     * is missing, the previous value is kept.
     */
    private int success = 0;
    private String result = "";
    private String clickedpackagename = "";
    /**
     * Key of a boolean in the shared-preferences file named after the app package; once true, the
     * download counter is not sent again.
     */
    private static String INSTALL_PREF = "install_pref";

    public MitGridAds(Activity _context) {
        mContext = _context;
        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL = loadMakSekure.ApplockAdsService();
        arrAdData = new ArrayList<AdsDataGetSet>();
        // The field is still null at this point, so this leaves it null; a listener comes only
        // from the activity check below or a later setListener call.
        setListener(onMitAdsLoad);
        if (mContext instanceof OnMitAdsLoad)
            onMitAdsLoad = (OnMitAdsLoad) mContext;

        // Offline, no request is made at all; setAdsGridContent is public and can be called again
        // once the network returns.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }

    /**
     * Must be set before the getad reply arrives, because showAd reads the field only at that
     * moment.
     */
    public void setListener(OnMitAdsLoad _onLoading) {
        onMitAdsLoad = _onLoading;
    }

    public interface OnMitAdsLoad {
        void onMitGridLoading(ArrayList<AdsDataGetSet> adsList);
    }

    public void setAdsGridContent() {
        // checkNewInstall returns false only when the flag was absent, so the download counter is
        // sent on the first call for this install and skipped after that.
        if (!checkNewInstall())
            updateDownloadCounter();

        getAdData();
    }

    /**
     * Returns the stored flag, then sets it to true if it was missing. For example, the first call
     * reads false, writes true and returns false, and every later call returns true.
     */
    private boolean checkNewInstall() {
        SharedPreferences sharePreference = mContext.getSharedPreferences(mContext.getPackageName(), 0);
        boolean install_pref = sharePreference.getBoolean(INSTALL_PREF, false);
        if (!install_pref) {
            SharedPreferences.Editor editor = sharePreference.edit();
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // a second call in the same process already reads true.
            editor.putBoolean(INSTALL_PREF, true).apply();
        }

        return install_pref;
    }


    /**
     * The listener is called only when the reply had success 1 and at least one entry was parsed;
     * otherwise nothing is reported, not even an empty list.
     */
    private void showAd() {
        boolean ad;
        if (success == 1) {
            if (arrAdData.size() > 0) {
                ad = true;
            } else {
                ad = false;
            }
        } else {
            ad = false;
        }

        if (ad) {
            if (arrAdData != null) {
                onMitAdsLoad.onMitGridLoading(arrAdData);
            }
        }

    }

    private void getAdData() {
        try {
            String URL = APP_URL + AdsStaticData.GETAD_URL;
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers this on the main thread, so the listener call in
                            // showAd also runs there.
                            setGridAdsResponse(response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is only logged; showAd never runs, so the listener gets no
                    // callback.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());

                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Volley encodes the map from getParams as a URL-encoded form body, matching
                    // this content type.
                    return AdsStaticData.STR_ADDHEADER;

                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_MAINGRID);

                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Expects JSON like {"success":1,"data":[{"app_name":..,"package_name":..,"app_icon":..}]};
     * two such objects in data yield two beans. New beans are appended to the existing list rather
     * than replacing it.
     */
    private void setGridAdsResponse(String _response) {

        try {
            JSONObject jobj = new JSONObject(_response);
            success = jobj.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = jobj.getJSONArray("data");
                for (int iData = 0; iData < jsonArray.length(); iData++) {
                    JSONObject jobjData = jsonArray.getJSONObject(iData);
                    // A missing key throws JSONException and ends the loop; beans added before
                    // that stay in the list.
                    String app_name = jobjData.getString("app_name");
                    String package_name = jobjData.getString("package_name");
                    String app_icon = jobjData.getString("app_icon");

                    AdsDataGetSet gridAdsBean = new AdsDataGetSet();
                    gridAdsBean.setApp_name(app_name);
                    gridAdsBean.setPackage_name(package_name);
                    gridAdsBean.setApp_icon(app_icon);

                    arrAdData.add(gridAdsBean);
                    // Runs after every added bean, so AdsDataGetSet receives the same list object
                    // each time it grows.
                    AdsDataGetSet.setArrAdData(arrAdData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called even after a parse error, so whatever was parsed before the error can still reach
        // the listener.
        showAd();
    }

    /**
     * Sends only this app's package name; the reply is stored in result, and failures are ignored.
     */
    private void updateDownloadCounter() {
        try {
            String URL = APP_URL + "updatedownloadcount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            result = response;

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reports a click on a promoted package. getParams runs later, when Volley builds the body, so
     * it reads this call's argument rather than the field, which the next click overwrites.
     */
    public void updateCounter(final String clickedPackage) {
        // The field only remembers the latest click; the request body uses the parameter captured
        // below.
        clickedpackagename = clickedPackage;
        try {
            String URL = APP_URL + "updatecount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            result = response;

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_FROMPACKAGENAME, mContext.getPackageName());
                    // The reporting app goes in frompackagename and the promoted app in
                    // clickedpackagename.
                    params.put(AdsStaticData.KEY_CLICKEDPACKAGENAME, clickedPackage);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
