/*
 * Hosts the onboarding pager in a Compose view and turns its callbacks into analytics events and
 * navigation. onCreate fetches the analytics helper from the app component, so it has to run
 * before any pager callback fires. Each shown page logs a slide event with a 1-based slide number.
 * Start or skip logs a close event and then swaps the whole back stack for an auth screen,
 * choosing the commercial variant when the app flag says so.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AmplitudeEventHelper
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import app.auth.AuthCommercialScreenKey
import app.base.BaseDutyFragment
import app.di4.AuthKey
import app.flutter.bridge.AppConstants
import app.ui.createComposeView
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import navigation.getNavigatorBackstack
import ru.lordavel.lanrovex.App

class OnBoardingFragment : BaseDutyFragment(0) {

    /**
     * Set in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var amplitudeEventHelper: AmplitudeEventHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        amplitudeEventHelper = App.instance.appComponent.amplitudeEventHelper.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createComposeView(this, requireContext()).apply {
            setContent {
                // The page callback gets a 0-based page, so page 0 is logged as slide 1.
                OnBoardingScreen(
                    onPageChange = { count, page ->
                        val slideNumber = page + 1
                        amplitudeEventHelper.logEvent(
                            AnalyticsEvent.SHOW_ONBOARDING_SLIDE,
                            AnalyticsParam.SLIDE_NUMBER to slideNumber
                        )
                    },
                    onStartClick = ::navigateForward
                )
            }
        }

    private fun navigateForward(count: Int, page: Int) {
        // Same 0-based to 1-based shift as the page callback: page 2 becomes slide 3.
        val slideNumber = page + 1
        // IS_LAST_SLIDE is true only when page equals count - 1, e.g. count 3 and page 2; skipping
        // from page 0 logs false.
        amplitudeEventHelper.logEvent(
            AnalyticsEvent.CLOSE_ONBOARDING,
            AnalyticsParam.SLIDE_NUMBER to slideNumber,
            AnalyticsParam.IS_LAST_SLIDE to ( count - 1  == page)
        )

        // The new history holds only the auth key, so onboarding is no longer on the stack after
        // this call.
        if (AppConstants.IS_COMMERCIAL) {
            getNavigatorBackstack(this).setHistory(History.of(AuthCommercialScreenKey(null, null)), StateChange.REPLACE)
        } else {
            getNavigatorBackstack(this).setHistory(History.of(AuthKey(0)), StateChange.REPLACE)
        }
    }
}
