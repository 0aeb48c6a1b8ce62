// Stand-in for Flutter's io.flutter.embedding.engine.FlutterJNI (not served here). There is no native engine on
// this host, so it holds nothing.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public static class Factory {
        public FlutterJNI provideFlutterJNI() {
            return new FlutterJNI();
        }
    }
}
