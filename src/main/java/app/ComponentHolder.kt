/*
 * Lets code reach the AppComponent through whichever Application implements this, without
 * depending on that Application's class.
 */
package app

import app.injection.AppComponent

/** An Application that hands out the dependency graph. */
interface ComponentHolder {
    val component: AppComponent
}
