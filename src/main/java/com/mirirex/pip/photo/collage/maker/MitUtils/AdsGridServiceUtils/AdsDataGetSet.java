/*
 * A plain holder of one promoted app's name, store package and icon source, each a string read and
 * written through its accessors; the static list is shared by every caller and is replaced as a
 * whole, never merged.
 */
package com.mirirex.pip.photo.collage.maker.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

/**
 * One promoted app of the grid. The last loaded list is kept in arrAdData.
 */
public class AdsDataGetSet {
    private static ArrayList<AdsDataGetSet> arrAdData = new ArrayList<AdsDataGetSet>();
    private String app_name;
    private String package_name;
    private String app_icon;

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through.
     */
    public static void setArrAdData(ArrayList<AdsDataGetSet> _arrAdData) {
        arrAdData = _arrAdData;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }
}
