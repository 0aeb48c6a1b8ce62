/*
 * Writes at debug level, tagged with sdkType, so each component's lines can be filtered by tag.
 */
package logging

import android.util.Log
import app.sdk.SdkConfig

/** Debug log line of an SDK component: tagged with the component's [SdkConfig.sdkType]. */
object LogHelper {

    @JvmStatic
    fun log(logger: SdkConfig, message: String) {
        Log.d(logger.sdkType, message)
    }
}
