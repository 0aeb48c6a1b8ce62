/*
 * Static configuration: two counts, chains of Boolean aliases, flags copied from BuildConfig and
 * fixed feature switches.
 */
package app.flutter.bridge;

import ru.lordavel.lanrovex.BuildConfig;

public final class AppConstants {
   public static final Integer PRIMARY_COUNT = 33;
   public static final Boolean DISABLED = Boolean.FALSE;
   public static final Boolean ENABLED = Boolean.TRUE;
   /**
    * Each alias reads a field declared above it. Boxed Booleans are not compile-time constants, so
    * they are set in textual order when the class loads, and a reference to a later field would
    * read null. Every ENABLED name resolves to Boolean.TRUE and every DISABLED name to
    * Boolean.FALSE.
    */
   public static final Boolean ENABLED_DEFAULT = AppConstants.ENABLED;
   public static final Boolean ENABLED_INHERITED = AppConstants.ENABLED_DEFAULT;
   public static final Boolean DISABLED_DEFAULT = AppConstants.DISABLED;
   public static final Boolean ENABLED_DERIVED = AppConstants.ENABLED_INHERITED;
   public static final Boolean DISABLED_INHERITED = AppConstants.DISABLED_DEFAULT;
   public static final Boolean ENABLED_CHAINED = AppConstants.ENABLED_DERIVED;
   public static final Boolean DISABLED_DERIVED = AppConstants.DISABLED_INHERITED;
   public static final Boolean DISABLED_CHAINED = AppConstants.DISABLED_DERIVED;
   public static final Boolean DISABLED_LINKED = AppConstants.DISABLED_CHAINED;
   public static final Boolean ENABLED_LINKED = AppConstants.ENABLED_CHAINED;
   public static final Boolean DISABLED_NESTED = AppConstants.DISABLED_LINKED;
   public static final Boolean DISABLED_FORWARDED = AppConstants.DISABLED_NESTED;
   public static final Boolean DISABLED_PROPAGATED = AppConstants.DISABLED_FORWARDED;
   public static final Boolean DISABLED_FINAL = AppConstants.DISABLED_PROPAGATED;
   public static final Integer SECONDARY_COUNT = 2;
   /**
    * These are copied from the generated BuildConfig, so their values come from the build that
    * produced it.
    */
   public static final boolean IS_COMMERCIAL = BuildConfig.IS_COMMERCIAL;
   public static final boolean FEATURE_RATING = BuildConfig.FEATURE_RATING;
   public static final String PROJECT_TYPE = BuildConfig.PROJECT_TYPE;
   /** The commercial build lists specializations without the attached-clinic hint. */
   public static final boolean flagOn = IS_COMMERCIAL;
   /** The consultation is always created for the active profile, whichever it is. */
   public static final boolean tracingEnabled = false;
   /**
    * Fixed switches: a change here applies to every build.
    */
   public static final boolean ENDPOINT_CHANGE_ENABLED = false;
   public static final boolean IS_SOCKET_LOGS_ENABLED = false;
   public static final boolean FEATURE_INSURANCE_ENABLED = true;
   public static final boolean FEATURE_DOCUMENTS_ENABLED = true;
   public static final boolean FEATURE_IIOT_GARDAREX_TEST = false;
}
