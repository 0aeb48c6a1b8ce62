/*
 * Holds two untyped slots whose contents depend on which constructor ran. The Context constructor
 * supports string lookups, the tag and directory constructor supports the marker file, and the
 * logger constructor supports starting the push client service. Each method casts the slots to
 * what its own constructor stored, so calling a method set up by a different constructor throws a
 * ClassCastException.
 */
package app.service

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.Log

import com.google.android.gms.internal.measurement.a5_2
import com.vk.push.common.Logger

import java.io.File
import java.io.IOException

import ru.lordavel.lanrovex.R

import app.service.Checks

import app.ble.Defaults

class AppServiceHelper {
    val context: Any?
    val instanceIdProvider: Any?

    constructor(application: Application) {
        val defaultValue = Defaults.instance
        context = application
        instanceIdProvider = defaultValue
    }

    /**
     * Returns the string resource with the given name, or null if there is none.
     */
    fun getStringResource(resourceName: String): String? {
        val resources = context as Resources
        // The package comes from the Context constructor. getIdentifier returns 0 when no string
        // of that name exists, and that becomes null.
        val resourceId = resources.getIdentifier(resourceName, "string", instanceIdProvider as String?)
        return if (resourceId == 0) {
            null
        } else {
            resources.getString(resourceId)
        }
    }

    val markerFile: File
        get() {
            val filesDir = (context as a5_2).a()
            // The file name is the tag stored by the tag and directory constructor.
            return File(filesDir, instanceIdProvider as String?)
        }

    fun createMarkerFile() {
        try {
            val markerFile = this.markerFile
            // createNewFile returns false without error when the file already exists; only an
            // IOException is logged.
            markerFile.createNewFile()
        } catch (ex: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + (instanceIdProvider as String?), ex)
        }
    }

    constructor(tag: String, directoryProvider: a5_2) {
        this.context = directoryProvider
        this.instanceIdProvider = tag
    }

    constructor(context: Context) {
        Checks.checkNotNull(context)
        this.context = context.resources
        instanceIdProvider = (this.context as Resources)
            .getResourcePackageName(R.string.common_google_play_services_unknown_issue)
    }

    constructor(context: Context, logger: Logger) {
        this.context = context
        this.instanceIdProvider = logger.createLogger("ClientServiceStarter")
    }

    fun startClientService() {
        val logger = instanceIdProvider as Logger
        logger.info("Trying to start the client app service")

        val intent = Intent("ru.rustore.sdk.pushclient.MESSAGING_EVENT")
        val target = context
        // Limiting the intent to this app's own package makes it explicit, so only this app's
        // service can receive it.
        intent.setPackage((target as Context).packageName)

        try {
            target.startService(intent)
        } catch (e: IllegalStateException) {
            val message = "Unable to start service, possible background limitations: ${e.message}"
            logger.warn(message)
        } catch (e: Exception) {
            logger.warn("Unable to start service", e)
        }
    }
}
