package com.quarotor.gv_iobox;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tw.com.quarotor.gv_iobox";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.1";
  public static final String GRADLE_BUILD_DATE = "20200925";
  public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
  public static final String DEMO_ACCOUNT = "demo.account@mail.example";
  public static final String DEMO_PASSWORD = "YOUR_DEMO_PASSWORD";
}
