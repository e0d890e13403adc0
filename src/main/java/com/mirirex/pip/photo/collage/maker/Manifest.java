/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.mirirex.pip.photo.collage.maker;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.mirirex.pip.photo.collage.maker.permission.C2D_MESSAGE";
  }
}
