/*
 * Bundles the objects a support chat screen uses, along with a mutable coroutine Job slot that
 * starts null.
 */
package support

import android.app.Application
import auth.AuthStorage
import endpoint.EndpointManager
import app.di.factory.AppMethodCallHandler
import kotlinx.coroutines.Job
import app.profile.repository.ProfileRepository

internal class SupportChatScreenHelper(
    val application: Application,
    val profileRepository: ProfileRepository,
    val endpointManager: EndpointManager,
    val authDataSource: AuthStorage,
    val appMethodCallHandler: AppMethodCallHandler
) {
    var syncJob: Job? = null
}
