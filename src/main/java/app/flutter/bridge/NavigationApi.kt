/*
 * Declares three navigation calls; defaultImpl creates one StandardMessageCodec on first read and
 * reuses it.
 */
package app.flutter.bridge

import io.flutter.plugin.common.StandardMessageCodec

interface NavigationApi {
  fun openRoute(path: String)

  fun dismiss()

  fun navigateBack()

  companion object {
    val defaultImpl by lazy {
      StandardMessageCodec()
    }
  }
}
