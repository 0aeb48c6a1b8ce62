/*
 * Sends the active profile id to the Dart side over a one-shot message channel; the answer, or a
 * channel error, comes back through callback.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

/** Tells one Flutter engine which profile is active. */
class ActiveProfileFlutterApi(private val binaryMessenger: BinaryMessenger) {
    fun setActiveProfileId(profileId: String, callback: (Result<Unit>) -> Unit) {
        // Must match the name the Dart handler listens on exactly.
        val channelName = "dev.flutter.pigeon.gtm.PatientPigeonFlutter.setActiveProfileId"
        BasicMessageChannel<Any?>(binaryMessenger, channelName, StandardMessageCodec(), null)
            .send(listOf(profileId), ChannelCallHandler(0, channelName, callback))
    }
}
