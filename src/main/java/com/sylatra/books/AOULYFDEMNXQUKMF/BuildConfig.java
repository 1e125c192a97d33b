package com.sylatra.books.AOULYFDEMNXQUKMF;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sylatra.books.AOULYFDEMNXQUKMF";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "7.4";
}
