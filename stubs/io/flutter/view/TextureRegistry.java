// Stand-in for Flutter's io.flutter.view.TextureRegistry (not served here); the code only passes it around.
package io.flutter.view;

/**
 * Declares no methods, unlike Flutter's, which creates textures.
 */
public interface TextureRegistry {
}
