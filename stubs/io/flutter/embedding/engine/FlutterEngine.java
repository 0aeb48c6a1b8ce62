// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (not served here). It runs no Dart: its
// messenger is the in-process DartExecutor, so the app's channels talk to whatever handlers the app sets.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final NavigationChannel navigationChannel = new NavigationChannel(dartExecutor);
    private final FlutterRenderer renderer = new FlutterRenderer();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    /** Drops the handlers of the channels the engine carried. */
    public void destroy() {
        dartExecutor.clearMessageHandlers();
    }
}
