package com.belvivia.tcamviewer2;

/**
 * A convenience class to access build time constants.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.belvivia.tcamviewer2";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "full";

  public static final int VERSION_CODE = 100230;

  public static final String VERSION_NAME = "1.230.2508260654";
}
