/*
 * Lazily built shared holder for a Flutter engine host, a FlutterJNI factory and an executor. The
 * first getInstance call builds all three and stores the holder in the static instance field, and
 * later calls return that same holder. The executor is a cached thread pool whose threads come
 * from FlutterThreadFactory, and this one pool is also handed to the engine host.
 */
package flutter.executor;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import enginehost.FlutterEngineHost;

public final class EngineHolder {
    public static EngineHolder instance;
    public final FlutterEngineHost engineHost;
    public final FlutterJNI.Factory jniHolder;
    public final ExecutorService executor;

    public EngineHolder(FlutterEngineHost engineHost, FlutterJNI.Factory jniHolder, ExecutorService executor) {
        this.engineHost = engineHost;
        this.jniHolder = jniHolder;
        this.executor = executor;
    }

    // Builds the shared holder on first use.
    public static EngineHolder getInstance() {
        EngineHolder engineHolder;
        if (EngineHolder.instance == null) {
            FlutterJNI.Factory jniHolder = new FlutterJNI.Factory();
            // A cached pool creates threads on demand and reuses idle ones.
            ExecutorService executor = Executors.newCachedThreadPool(new FlutterThreadFactory());
            FlutterEngineHost engineHost = new FlutterEngineHost(new FlutterJNI(), executor);
            EngineHolder.instance = new EngineHolder(engineHost, jniHolder, executor);
        }
        engineHolder = EngineHolder.instance;
        return engineHolder;
    }
}
