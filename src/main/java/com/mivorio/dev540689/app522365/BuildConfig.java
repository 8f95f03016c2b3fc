package com.mivorio.dev540689.app522365;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mivorio.dev540689.app522365";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2000;
  public static final String VERSION_NAME = "5.0.0";
}
