package com.solvero.ecoach;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solvero.ecoach";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xconline";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "3.3.12";
}
