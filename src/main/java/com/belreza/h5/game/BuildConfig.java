package com.belreza.h5.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.nmg.gm.toutiao1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dixing_toutiao1";
  public static final int VERSION_CODE = 11100;
  public static final String VERSION_NAME = "1.1.1";
}
