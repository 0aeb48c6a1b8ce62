package gardarex

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize
import ru.lordavel.lanrovex.ui.gardarex.research.GardarexFragment

/**
 * isDiary and indicatorId travel in the parcel. Each createFragment call builds a new
 * GardarexFragment.
 */
@Parcelize
data class GardarexResearchKey(val isDiary: Boolean = false, val indicatorId: String? = null) :
    ActivityBase() {

    override fun createFragment(): Fragment {
        return GardarexFragment()
    }
}
