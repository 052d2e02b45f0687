package net.quamedor.equipment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "net.quamedor.equipment";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "3.5.7.2";
}
