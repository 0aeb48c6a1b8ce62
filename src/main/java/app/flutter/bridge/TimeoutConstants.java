/*
 * Holds one timeout: 60 seconds converted once to 60000 milliseconds.
 */
package app.flutter.bridge;

import java.util.concurrent.TimeUnit;

public final class TimeoutConstants {
   public static final long timeoutMillis;

   static {
      timeoutMillis = TimeUnit.SECONDS.toMillis(60L);
   }
}
