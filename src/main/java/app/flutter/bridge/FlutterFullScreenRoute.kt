/*
 * Parcelable navigation key that builds its screen fragment from the shared EngineGroupHolder's
 * filesData. The typealias keeps the name MyFlutterKeyFullScreen, which matches what toString
 * prints.
 */
package app.flutter.bridge

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import app.navigation.fragments.FlutterScreenKey
import kotlinx.parcelize.Parcelize
import ru.lordavel.lanrovex.RouteFragment

@Parcelize
data class FlutterFullScreenRoute(val path: String? = null) : ActivityBase(), FlutterScreenKey {
    override fun createFragment(): Fragment {
        // Only the class reaches buildFragment; the RouteFragment instance built here is used just
        // to get it.
        return EngineGroupHolder.instance.filesData.buildFragment(RouteFragment()::class.java)
    }

    override fun toString(): String = "MyFlutterKeyFullScreen(path=$path)"
}

/** The name RouteFragment looks the key up by. */
typealias MyFlutterKeyFullScreen = FlutterFullScreenRoute
