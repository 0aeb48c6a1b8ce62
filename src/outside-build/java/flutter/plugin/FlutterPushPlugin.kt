/*
 * Connects a host message handler to the Flutter engine while attached, giving it two caches the
 * plugin owns and clears on detach.
 */
package flutter.plugin

import android.annotation.TargetApi
import android.os.Build
import app.messages.PigeonMessages
import app.flutter.plugin.FlutterPlugin
import app.pdf.PdfPageCache
import app.pdf.PdfRendererCache

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class FlutterPushPlugin : FlutterPlugin {
    private val valueCache = PdfRendererCache()
    private val eventCache = PdfPageCache()

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val plugin = MethodCallHandler(
            flutterPluginBinding,
            valueCache,
            eventCache
        )
        // Registers the handler on the engine's messenger so incoming Pigeon calls reach it.
        PigeonMessages.HostMessagesHandler.setup(flutterPluginBinding.binaryMessenger, plugin)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null unregisters the handler before its caches are emptied.
        PigeonMessages.HostMessagesHandler.setup(binding.binaryMessenger, null)
        valueCache.cache.clear()
        eventCache.cache.clear()
    }
}
