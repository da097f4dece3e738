/*
 * Holds the package's custom permission names as string constants for C2D, JPush and MiPush
 * messaging, for reference from code.
 */
package com.lc.qingchubao;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.lc.qingchubao.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.lc.qingchubao.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.lc.qingchubao.permission.MIPUSH_RECEIVE";
  }
}
