// Stand-in for simple-stack-extensions' fragmentsktx helpers (not served here): a fragment's back stack is the
// one the Navigator installed in its activity; lookup finds a service by its class name unless a tag is given.
package com.zhuinden.simplestackextensions.fragmentsktx

import androidx.fragment.app.Fragment
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.navigator.Navigator

val Fragment.backstack: Backstack
    get() = Navigator.getBackstack(requireActivity())

inline fun <reified T : Any> Fragment.lookup(serviceTag: String = T::class.java.name): T =
    backstack.lookupService(serviceTag)
