package com.lanbedex.uploads;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "gov.nyc.hra.DocUploads";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Prod";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "3.2";
}
