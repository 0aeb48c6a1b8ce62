// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (not served here). There is no Dart side:
// it is the in-process messenger. A message sent on a channel goes to the handler set for that channel on the
// same thread, and the handler's reply comes back to the sender; with no handler the reply is null. A message
// that a channel's handler sends on its own channel is the app talking to Dart: it gets the null reply.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    /** Where Dart code would start; there is no Dart on this host. */
    public static class DartEntrypoint {
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }

    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final ThreadLocal<java.util.Set<String>> handling = ThreadLocal.withInitial(java.util.HashSet::new);

    /** Nothing runs: the app's own handlers are the only other side of its channels. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null || handling.get().contains(channel)) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handling.get().add(channel);
        try {
            handler.onMessage(message, reply -> {
                if (reply != null) {
                    reply.rewind();
                }
                if (callback != null) {
                    callback.reply(reply);
                }
            });
        } finally {
            handling.get().remove(channel);
        }
    }

    public void clearMessageHandlers() {
        handlers.clear();
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
