package com.talnolix.android.simplenote;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talnolix.android.simplenote";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.4.8";
  public static final int VERSION_CODE = 18;
}
