/*
 * A Flutter message handler that ignores the message and passes the channel's reply, wrapped in a
 * callback object, to one of two RouterHostApi setters picked by the variant fixed at
 * construction.
 */
package app.flutter.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ConnectionEventAdapter implements BasicMessageChannel.MessageHandler<Object> {
   public final int variant;
   public final RouterHostApi hostApi;

   public ConnectionEventAdapter(RouterHostApi hostApi, int variant) {
      this.variant = variant;
      this.hostApi = hostApi;
   }

   // The variant selects which host API handler receives the reply.
   @Override
   public final void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      int variant = this.variant;
      RouterHostApi hostApi = this.hostApi;
      // Only 0 takes the first branch. Any other value goes to default, so each instance always
      // calls the same setter.
      switch (variant) {
         case 0:
            hostApi.setNotificationHandler(new NullResultResumer(reply));
            break;
         default:
            hostApi.registerCallback(new NullResultResumerB(reply));
      }

   }
}
