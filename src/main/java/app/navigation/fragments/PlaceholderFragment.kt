/*
 * Empty screen for PlaceholderKey; the base class inflates fragment_placeholder.
 */
package app.navigation.fragments

import app.base.BaseDutyFragment
import ru.lordavel.lanrovex.R

class PlaceholderFragment : BaseDutyFragment(R.layout.fragment_placeholder) {
}
