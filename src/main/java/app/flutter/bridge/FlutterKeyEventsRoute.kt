/*
 * Parcelable navigation key whose fragment comes from the shared EngineGroupHolder's eventsData,
 * using MainFragment's class. The placeholder field does not affect building and only shows in
 * equality, parceling and toString.
 */
package app.flutter.bridge

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import app.navigation.fragments.FlutterScreenKey
import kotlinx.parcelize.Parcelize
import ru.lordavel.lanrovex.MainFragment

@Parcelize
data class FlutterKeyEventsRoute(val placeholder: Int = 0) : ActivityBase(), FlutterScreenKey {
    override fun createFragment(): Fragment {
        return EngineGroupHolder.instance.eventsData.buildFragment(MainFragment()::class.java)
    }

    override fun toString(): String = "MyFlutterKeyEvents(placeholder=$placeholder)"
}
