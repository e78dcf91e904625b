package com.zenbevio.udp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zenbevio.udp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "androidMinApi19";
  public static final String FLAVOR_mode = "android";
  public static final String FLAVOR_version = "minApi19";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
