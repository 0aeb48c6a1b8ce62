/*
 * A contract for components that are attached to and detached from a Flutter engine. Each call
 * receives a FlutterPluginBinding that bundles the application context, the messenger for platform
 * channels, the texture registry and the engine callbacks.
 */
package app.flutter.plugin;

import android.content.Context;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.TextureRegistry;

import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {

    public interface EngineCallbacks {
    }

    final class FlutterPluginBinding {

        public final Context applicationContext;

        public final BinaryMessenger binaryMessenger;

        /** The renderer passed in serves as the texture registry. */
        public final TextureRegistry textureRegistry;

        public final EngineCallbacks callbacks;

        /**
         * Construction demands a FlutterRenderer specifically, but plugins reading the binding
         * only see it through the TextureRegistry interface.
         */
        public FlutterPluginBinding(
                Context applicationContext,
                BinaryMessenger binaryMessenger,
                FlutterRenderer textureRegistry,
                EngineCallbacks callbacks
        ){
            this.applicationContext = applicationContext;
            this.binaryMessenger = binaryMessenger;
            this.textureRegistry = textureRegistry;
            this.callbacks = callbacks;
        }
    }

    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);
}
