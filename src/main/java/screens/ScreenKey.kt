package screens

import app.ui.base.ActivityBase
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.services.DefaultServiceProvider

/**
 * A navigation key whose screen is a fragment (createFragment), like the other keys built on
 * ActivityBase. Its scope holds the services pushFragment binds, looked up by the screen's
 * fragments while the key is on a backstack.
 */
abstract class ScreenKey : ActivityBase(), DefaultServiceProvider.HasServices {
    override fun getScopeTag(): String = toString()

    override fun bindServices(serviceBinder: ServiceBinder) = pushFragment(serviceBinder)

    open fun pushFragment(serviceBinder: ServiceBinder) {}
}
