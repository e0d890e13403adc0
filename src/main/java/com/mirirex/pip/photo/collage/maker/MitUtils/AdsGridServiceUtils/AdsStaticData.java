/*
 * Constants shared by the ad requests: codes for where ads are shown (sent as the adtype value),
 * the ad-list endpoint name, form field keys and the form content type.
 */
package com.mirirex.pip.photo.collage.maker.MitUtils.AdsGridServiceUtils;

public class AdsStaticData {
    /**
     * MitGridAds sends only the main-grid code; the others are not used by the requests here.
     */
    public static final String VIEWAS_BACKDIALOG = "4";
    public static final String VIEWAS_MAINGRID = "3";
    public static final String VIEWAS_SETTINGS = "5";
    public static final String VIEWAS_HOTAPPS = "6";

    public static final String GETAD_URL = "getad.php";

    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_ADTYPE = "adtype";
    public static final String KEY_CLICKEDPACKAGENAME = "clickedpackagename";
    public static final String KEY_FROMPACKAGENAME = "frompackagename";

    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";
}
