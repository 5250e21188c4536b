package com.galrotia.dailymirror;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galrotia.dailymirror";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "14.1";
  public static final int VERSION_CODE = 140001;
}
