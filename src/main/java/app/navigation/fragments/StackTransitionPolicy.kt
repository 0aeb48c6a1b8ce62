/*
 * Fragment state changer for a stack host. It extends DefaultFragmentStateChanger so that
 * fragments leaving the top are hidden and shown again rather than detached, and it sets a fade
 * transition for every navigation direction. isNotShowing reads the hidden flag, which matches the
 * hide and show calls in stopShowing and startShowing, so the base class treats a hidden fragment
 * as not showing.
 */
package app.navigation.fragments

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentStateChanger

class StackTransitionPolicy(fm: FragmentManager, @IdRes containerId: Int) : DefaultFragmentStateChanger(fm, containerId) {
    /**
     * Must agree with stopShowing: if this checked detachment while stopShowing only hides, a
     * hidden fragment would still count as showing.
     */
    override fun isNotShowing(fragment: Fragment) = fragment.isHidden
    /**
     * The three navigation hooks set the same value; changing one alone makes directions differ.
     */
    override fun onForwardNavigation(fragmentTransaction: FragmentTransaction, stateChange: StateChange) {
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }
    override fun onBackwardNavigation(fragmentTransaction: FragmentTransaction, stateChange: StateChange) {
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }
    override fun onReplaceNavigation(fragmentTransaction: FragmentTransaction, stateChange: StateChange) {
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }
    override fun startShowing(fragmentTransaction: FragmentTransaction, fragment: Fragment) {
        fragmentTransaction.show(fragment)
    }
    override fun stopShowing(fragmentTransaction: FragmentTransaction, fragment: Fragment) {
        fragmentTransaction.hide(fragment)
    }
}
