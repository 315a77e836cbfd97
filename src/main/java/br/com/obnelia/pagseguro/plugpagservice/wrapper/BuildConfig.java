package br.com.obnelia.pagseguro.plugpagservice.wrapper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "br.com.obnelia.pagseguro.plugpagservice.wrapper";
  @Deprecated
  public static final String APPLICATION_ID = "br.com.obnelia.pagseguro.plugpagservice.wrapper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "externo";
  public static final int VERSION_CODE = 111050000;
  public static final String VERSION_NAME = "1.11.5";
}
