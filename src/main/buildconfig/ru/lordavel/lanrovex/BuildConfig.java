// The build configuration class that an Android build generates; written by hand here, since this build
// has no Gradle. The flags are those the code reads.
package ru.lordavel.lanrovex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.lordavel.lanrovex";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.429";
  public static final boolean IS_COMMERCIAL = true;
  public static final String PROJECT_TYPE = "1";
  public static final boolean LOCAL_AUTH_DISABLED = false;
  public static final boolean FORCE_TRACE_MODE = false;
  public static final boolean FEATURE_ANALYTICS = true;
  // No AppMetrica API key is known for this build, so nothing activates YandexMetrica: events go to
  // NoOpAnalyticsTracker (see repository/ServiceFactory2).
  public static final boolean FEATURE_ANALYTICS_EVENTS = false;
  public static final boolean FEATURE_MAIN_SCREENS_LOGO = true;
  public static final boolean FEATURE_RATING = true;
  public static final boolean FEATURE_SHOW_INFO_FOR_PERSONAL_HELPER_AND_DISTANCE_MONITORING = true;
  public static final boolean FEATURE_SHOW_PRICE_IN_DUTY = true;
}
