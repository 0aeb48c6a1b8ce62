/*
 * A parcelable screen key whose fragment is built by the shared engine group's home data from the
 * NavigationFragment class.
 */
package app.flutter.bridge

import androidx.fragment.app.Fragment
import app.navigation.fragments.FlutterScreenKey
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize
import ru.lordavel.lanrovex.NavigationFragment

@Parcelize
data class MyFlutterKeyHome(val placeholder: Int = 0): ActivityBase(), FlutterScreenKey {
    /**
     * A NavigationFragment is constructed here only so that its class can be passed on.
     */
    override fun createFragment(): Fragment = EngineGroupHolder.instance.homeData.buildFragment(NavigationFragment()::class.java)

}
