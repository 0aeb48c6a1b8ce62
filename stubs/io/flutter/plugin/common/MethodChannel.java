// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (not served here): a method call is sent through
// the messenger as the method name and arguments in the standard format, and answered by an envelope (0 and the
// result, or 1 and error code, message and details). No handler on the channel means not implemented.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.List;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private static final StandardMessageCodec CODEC = new StandardMessageCodec();

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // Calls and envelopes are sent as standard-codec lists, unlike Flutter's
        // StandardMethodCodec, which writes their values one after another with no list.
        messenger.send(name, CODEC.encodeMessage(Arrays.asList(method, arguments)), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            List<?> envelope = (List<?>) CODEC.decodeMessage(reply);
            if (Integer.valueOf(0).equals(envelope.get(0))) {
                callback.success(envelope.get(1));
            } else {
                callback.error((String) envelope.get(1), (String) envelope.get(2), envelope.get(3));
            }
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            List<?> call = (List<?>) CODEC.decodeMessage(message);
            // Unlike Flutter, an exception the handler throws is not caught and turned into an
            // error reply; it reaches the sender.
            handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(CODEC.encodeMessage(Arrays.asList(0, result)));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(CODEC.encodeMessage(Arrays.asList(1, errorCode, errorMessage, errorDetails)));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }
}
