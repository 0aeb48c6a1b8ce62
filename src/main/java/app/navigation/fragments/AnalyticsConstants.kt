/*
 * Static navigation helpers in a companion object count backstack entries while ignoring the
 * placeholder key, look for a key of a given class, fetch the bottom-sheet backstack registered as
 * a global service, and remember a saveable LazyListState. The companion also exposes four shared
 * instances and two string arrays of reserved parameter keys and user property names.
 */
package app.navigation.fragments

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.navigator.Navigator
import kotlin.reflect.KClass

class AnalyticsConstants {

    companion object {
        @JvmStatic
        fun hasMultipleEntries(backstack: Backstack): Boolean {
            val keys = backstack.getHistory<Any>()
            // the placeholder entry is not counted
            val containsPlaceholder = keys.contains(PlaceholderKey())
            // Example: history [PlaceholderKey(), A, B] gives 3 - 1 = 2, so true, while
            // [PlaceholderKey(), A] gives 1, so false. Only one entry is ever subtracted, and the
            // match relies on PlaceholderKey data-class equality with placeholder 0.
            return (if (containsPlaceholder) keys.size - 1 else keys.size) > 1
        }

        @JvmStatic
        fun containsInstanceOf(backstack: Backstack, clazz: KClass<*>): Boolean {
            // Stops at the first key that is an instance of clazz, subclasses included; an empty
            // history returns false.
            for (i in backstack.getHistory<Any>()) {
                if (clazz.isInstance(i)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun getBottomSheetBackstack(context: Context): BottomSheetBackstack {
            // Throws when the context's activity has no installed Navigator, or when the global
            // service is missing or of another type.
            val navigatorBackstack = Navigator.getBackstack(context)
            val romantic: Any = navigatorBackstack.lookupService("BOTTOM_SHEET_BACKSTACK")
            return romantic as BottomSheetBackstack
        }

        @Composable
        @JvmStatic
        fun rememberDefaultState(): LazyListState {
            // The state starts at index 0 with offset 0, and LazyListState.Saver is its saver.
            val initialIndex = 0
            val initialOffset = 0
            // rememberSaveable restores the scroll position after recreation, and its initializer
            // runs only when no saved state exists.
            return rememberSaveable(
                saver = LazyListState.Saver,
            ) {
                LazyListState(initialIndex, initialOffset)
            }
        }

        /**
         * Each is a separate object, and the class declares no fields, so they differ only by
         * identity.
         */
        @JvmField
        val primaryInstance = AnalyticsConstants()
        @JvmField
        val secondaryInstance = AnalyticsConstants()
        @JvmField
        val tertiaryInstance = AnalyticsConstants()
        @JvmField
        val quaternaryInstance = AnalyticsConstants()
        @JvmField
        val RESERVED_PARAM_KEYS = arrayOf("_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se", "_npa", "_sno", "_sid", "_lgclid", "_sno", "_sid")
        @JvmField
        val RESERVED_USER_PROPERTY_NAMES = arrayOf("firebase_last_notification", "first_open_time", "first_visit_time", "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install", "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number", "ga_session_id", "last_gclid", "session_number", "session_id")
    }
}
