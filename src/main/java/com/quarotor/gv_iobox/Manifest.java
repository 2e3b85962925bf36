/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.quarotor.gv_iobox;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "tw.com.quarotor.gv_iobox.permission.C2D_MESSAGE";
  }
}
