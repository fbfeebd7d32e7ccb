/*
 * Holds fixed build constants: build type, library package, debug flag, partner name, and the
 * version name with its numeric code.
 */
package ads.callbacks;

public final class BuildInfo {
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.vungle.ads";
  public static final boolean DEBUG = false;
  public static final String OMSDK_PARTNER_NAME = "Vungle";
  public static final String VERSION_NAME = "7.4.0";
  public static final int VERSION_CODE = 70400;
}
