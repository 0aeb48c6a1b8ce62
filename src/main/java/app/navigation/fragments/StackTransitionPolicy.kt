package app.navigation.fragments

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.a_2
import qg.k_2
import sh.b_2

/**
 * Every state change gets the same fade transition, so navigating forward, back or replacing looks
 * alike.
 */
class StackTransitionPolicy(fm: FragmentManager, @IdRes containerId: Int) : b_2(fm, containerId) {
    override fun c(fragment: Fragment) = fragment.x()
    /**
     * d, e and f set the same value; changing one alone makes directions differ.
     */
    override fun d(fragmentTransaction: a_2, stateChange: k_2) {
        fragmentTransaction.f = FragmentTransaction.TRANSIT_FRAGMENT_FADE
    }
    override fun e(fragmentTransaction: a_2, stateChange: k_2) {
        fragmentTransaction.f = FragmentTransaction.TRANSIT_FRAGMENT_FADE
    }
    override fun f(fragmentTransaction: a_2, stateChange: k_2) {
        fragmentTransaction.f = FragmentTransaction.TRANSIT_FRAGMENT_FADE
    }
    override fun g(fragmentTransaction: a_2, fragment: Fragment) {
        fragmentTransaction.g(fragment)
    }
    override fun h(fragmentTransaction: a_2, fragment: Fragment) {
        fragmentTransaction.e(fragment)
    }
}
