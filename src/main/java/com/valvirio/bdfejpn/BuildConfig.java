package com.valvirio.bdfejpn;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvirio.bdfejpn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Release_arm";
  public static final int VERSION_CODE = 79;
  public static final String VERSION_NAME = "1.0.50";
}
