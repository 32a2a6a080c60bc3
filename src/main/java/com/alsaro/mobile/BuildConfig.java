package com.alsaro.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.creditunion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "withDaonItsmeSansCardhubWithGlia";
  public static final int VERSION_CODE = 20065;
  public static final String VERSION_NAME = "4.13.1";
  public static final int ROOM_DB_VERSION = 99;
  public static final int MOBILE_VERSION = 8;
  public static final int MOBILE_VERSION_REVISION = 0;
  public static final boolean DAON_ENABLED = true;
  public static final String FLAVOR_app_type = "itsme";
  public static final String FLAVOR_cardhub = "sansCardhub";
  public static final String FLAVOR_daon = "withDaon";
  public static final String FLAVOR_glia = "withGlia";
  public static final boolean CARDHUB_ENABLED = false;
  public static final boolean GLIA_ENABLED = true;
  public static final boolean BIZLINK_ENABLED = false;
}
