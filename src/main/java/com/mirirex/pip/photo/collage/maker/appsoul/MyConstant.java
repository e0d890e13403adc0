/*
 * Holds shared app-wide strings: the app folder name, the package name and Google Play links, with
 * the share text built by appending the package name to a store URL.
 */
package com.mirirex.pip.photo.collage.maker.appsoul;

public class MyConstant {

    public static String appFolderName = "PIP Photo Collage Editor";
    public static final String appPackageName = "com.mirirex.pip.photo.collage.maker";

    public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    public static String strShareText = "Created via - https://play.google.com/store/apps/details?id=" + appPackageName;

}
