/*
 * instantiateFragment, which DefaultFragmentKey calls to make the fragment, forwards to
 * createFragment, so subclasses implement only that.
 */
package components

import androidx.fragment.app.Fragment
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey

/**
 * Base of the navigation keys: each key makes its screen's fragment in [createFragment].
 */
abstract class BaseComponent : DefaultFragmentKey() {

    abstract override fun createFragment(): Fragment

    override fun instantiateFragment(): Fragment = createFragment()
}
