/*
 * Supplies the fragment's back action, forwarding it to the host activity.
 */
package fendevex

import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import android.net.Uri
import app.auth.AuthCommercialError
import app.auth.AuthCommercialScreenKey
import com.zhuinden.simplestack.History
import app.person.ProfileDataKey
import ru.lordavel.lanrovex.R

class EsiaRedirectHandler(
    private val fragment: FendeVexFragment,
) : (Uri?) -> Boolean {
    override fun invoke(uri: Uri?): Boolean {
        val defaultErrorCode = FendeVexFragment.DEFAULT_ERROR_CODE
        val viewModel = fragment.viewModel
        if (uri == null) return false
        val uriString = uri.toString()

        // A prefix match, so any query string after the redirect address the fragment builds is
        // accepted.
        if (uriString.startsWith("exampleapp://esia_auth")) {
            val token = uri.getQueryParameter("token")
            val refreshToken = uri.getQueryParameter("refreshToken")
            val error = uri.getQueryParameter("error")

            // When both token and error are present the token wins. When neither is present
            // nothing happens, yet the URI still counts as handled.
            if (token != null) {
                viewModel.authDataSource.setAccessToken(token)
                viewModel.authDataSource.setRefreshToken(refreshToken)

                viewModel.analyticsEventHelper.track(analytics2.AnalyticsEvent.AUTHORIZATION)

                viewModel.amplitudeEventHelper.logEvent(
                    AnalyticsEvent.AUTH_FINISHED,
                    AnalyticsParam.RESULT to true,
                )
                // Drops the whole history, leaving only the profile screen.
                viewModel.backstack.replaceHistory(History.of(ProfileDataKey(needBack = true)))
            } else if (error != null) {
                viewModel.amplitudeEventHelper.logEvent(
                    AnalyticsEvent.AUTH_FINISHED,
                    AnalyticsParam.RESULT to false,
                )

                val backstack = viewModel.backstack.getHistory<Any>()
                // Takes the first matching key, counting from the bottom of the history.
                val key = backstack.firstOrNull { it is AuthCommercialScreenKey } as? AuthCommercialScreenKey

                if (key == null) {
                    // Without a commercial auth screen, the raw error text is shown with code 0.
                    viewModel.toastDispatcher.showMessage(defaultErrorCode, error)
                    viewModel.backstack.goBack()
                } else {
                    val errorModel = AuthCommercialError(
                        viewModel.resources.getString(R.string.auth_commercial_error_esia_title),
                        viewModel.resources.getString(R.string.auth_commercial_error_esia_description),
                        true,
                    )

                    val newBackstackEntry = key.copy(error = errorModel)
                    // The current screen and the old key are removed and the copy with the error
                    // is appended on top. Example: [Home, Commercial, this screen] becomes [Home,
                    // Commercial+error], and [Commercial, Other, this screen] becomes [Other,
                    // Commercial+error].
                    val entries = backstack.toMutableList()
                    entries.remove(viewModel.screenKey)
                    entries.remove(key)
                    entries.add(newBackstackEntry)

                    viewModel.backstack.replaceHistory(entries)
                }
            }
            return true
        }
        return false
    }
}
