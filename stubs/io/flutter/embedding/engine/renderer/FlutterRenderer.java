// Stand-in for Flutter's io.flutter.embedding.engine.renderer.FlutterRenderer (not served here). There is no
// renderer on this host: it only serves as the engine's texture registry.
package io.flutter.embedding.engine.renderer;

import io.flutter.view.TextureRegistry;

public class FlutterRenderer implements TextureRegistry {
}
