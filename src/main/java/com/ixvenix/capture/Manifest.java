/*
 * Exposes the package's custom permission name as a string constant.
 */
package com.ixvenix.capture;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE = "com.ixvenix.capture.permission.C2D_MESSAGE";
  }
}
