package com.soldedex.spdblcashier_v2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.soldedex.spdblcashier_v2";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "moderninhaBluetooth";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "4.1";
}
