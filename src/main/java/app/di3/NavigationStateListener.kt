/*
 * One class serves two listener roles and casts first and second to suit each one. As a navigator
 * state listener, first is an AppBottomSheetView and second a StackTransitionPolicy. In that role
 * it slides the sheet in or out by the number of new keys, logs a screen-open event, updates the
 * activity and then passes the change on. As a date-set listener, first is a Calendar and second a
 * callback taking a Date. Calling the other role's method throws ClassCastException.
 */
package app.di3

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import app.log.Logger2
import com.zhuinden.simplestack.StateChange as NavigationState
import app.navigation.fragments.PlaceholderKey
import app.navigation.fragments.StackTransitionPolicy
import app.navigator.Navigator
import app.picker.DatePicker
import app.util.ActivityUtils
import ru.lordavel.lanrovex.ui.core.AppBottomSheetView
import java.util.Calendar
import java.util.Date

// Serves two roles: bottom sheet with its state changer, or calendar with its result callback
class NavigationStateListener(
    private val first: Any,
    private val second: Any,
) : Navigator.StateListener, DatePicker.OnDateSetListener {

    override fun onStateChanged(stateChange: NavigationState) {
        val view = first as AppBottomSheetView
        val stateChanger = second as StackTransitionPolicy
        val h = view.screenHeight

        Logger2.info("bottom_navigation - %s", stateChange.backstack.toString())

        // With two or more keys a hidden sheet is shown: it starts one screen height down and
        // slides to 0 over 250 ms, while an already visible sheet is left alone.
        if (stateChange.getNewKeys<Any>().size > 1) {
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
                view.fragmentContainer.translationY = h.toFloat()

                // post runs the animation on a later pass of the message loop, after the offset
                // above has been set.
                view.fragmentContainer.post {
                    view.showAnimator = view.fragmentContainer.animate()
                        .translationY(0f)
                        .setDuration(250)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .apply { start() }
                }
            }
        } else if (view.visibility == View.VISIBLE) {
            // With one key or none, a visible sheet drops by its screen height and turns GONE when
            // the animation ends. Any earlier hide animation is cancelled first.
            view.hideAnimator?.cancel()
            view.hideAnimator = view.fragmentContainer.animate()
                .translationYBy(h.toFloat())
                .setDuration(250)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction { view.visibility = View.GONE }
                .apply { start() }
        }

        val newKey = stateChange.topNewKey<Any>()
        if (newKey !is PlaceholderKey) {
            // Every "key" is removed regardless of case, so AppointmentDateFlutterKey gives
            // AppointmentDateFlutter.
            val screenName = newKey.javaClass.simpleName.replace("key", "", ignoreCase = true)
            view.amplitudeEventHelper.logEvent(
                AnalyticsEvent.OPEN_SCREEN,
                AnalyticsParam.SCREEN_NAME to screenName,
            )
        }

        (view.context as? AppCompatActivity)?.let(ActivityUtils::update)

        // The transition policy runs last, after the sheet, analytics and activity updates.
        stateChanger.handleStateChange(stateChange)
    }

    override fun onDateSet(year: Int, month: Int, day: Int) {
        val calendar = first as Calendar
        val callback = second as (Date) -> Unit
        // Month is stored as given, so it follows Calendar's zero-based months; the calendar's
        // time of day is kept.
        calendar[Calendar.DAY_OF_MONTH] = day
        calendar[Calendar.MONTH] = month
        calendar[Calendar.YEAR] = year

        callback.invoke(calendar.time)
    }
}
