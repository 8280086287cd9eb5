package co.belvirex.app.order;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.belvirex.app.order";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "installed";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
