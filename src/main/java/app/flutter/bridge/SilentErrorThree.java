/*
 * A message-less throwable. getMessage returns null, so toString shows just the class name.
 */
package app.flutter.bridge;

public final class SilentErrorThree extends Throwable {
   @Override
   public final String getMessage() {
      return null;
   }
}
