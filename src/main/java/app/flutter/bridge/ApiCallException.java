/*
 * A throwable that carries an error code, a message and a details object of any type. getMessage
 * returns the stored message field.
 */
package app.flutter.bridge;

public final class ApiCallException extends Throwable {
   public final String errorCode;
   public final String message;
   public final Object details;

   public ApiCallException(String errorCode, String message, Object details) {
      this.errorCode = errorCode;
      this.message = message;
      this.details = details;
   }

   @Override
   public final String getMessage() {
      return this.message;
   }
}
