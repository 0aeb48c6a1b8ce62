/*
 * A throwable with an error code, a message and details. The details arrive as a String but are
 * kept in an Object field.
 */
package app.flutter.bridge;

public final class ApiException extends Throwable {
   public final String errorCode;
   public final String message;
   public final Object details;

   public ApiException(String errorCode, String message, String details) {
      this.errorCode = errorCode;
      this.message = message;
      this.details = details;
   }

   @Override
   public final String getMessage() {
      return this.message;
   }
}
