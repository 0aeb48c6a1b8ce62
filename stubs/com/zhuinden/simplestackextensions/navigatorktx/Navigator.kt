// Stand-in for simple-stack-extensions' navigatorktx helpers (not served here): the back stack the Navigator
// installed in an activity.
package com.zhuinden.simplestackextensions.navigatorktx

import android.app.Activity
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.navigator.Navigator

val Activity.backstack: Backstack
    get() = Navigator.getBackstack(this)
