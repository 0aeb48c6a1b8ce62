/*
 * Implementers supply the fragment for their screen through createFragment.
 */
package app.navigation.fragments

import androidx.fragment.app.Fragment

/** A screen key whose fragment is a FlutterFragment; AppActivity forwards activity events to it. */
interface FlutterScreenKey {
    fun createFragment(): Fragment
}
