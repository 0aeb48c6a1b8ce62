/*
 * Adapts Android activity lifecycle callbacks to optional lambdas, so a caller supplies handlers
 * only for the events it needs.
 */
package app.push

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Every lambda defaults to null, and each override uses a safe call, so an event without a handler
 * does nothing.
 */
internal class ActivityCallbacks(
    private val onCreated: ((Activity, Bundle?) -> Unit)? = null,
    private val onStarted: ((Activity) -> Unit)? = null,
    private val onResumed: ((Activity) -> Unit)? = null,
    private val onPaused: ((Activity) -> Unit)? = null,
    private val onStopped: ((Activity) -> Unit)? = null,
    private val onSaveInstanceState: ((Activity, Bundle) -> Unit)? = null,
    private val onDestroyed: ((Activity) -> Unit)? = null
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        onPaused?.invoke(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        onStarted?.invoke(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onDestroyed?.invoke(activity)
    }

    /**
     * The outState bundle is always non-null here, unlike onActivityCreated, where
     * savedInstanceState is null for a fresh activity.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onSaveInstanceState?.invoke(activity, outState)
    }

    override fun onActivityStopped(activity: Activity) {
        onStopped?.invoke(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onCreated?.invoke(activity, savedInstanceState)
    }

    override fun onActivityResumed(activity: Activity) {
        onResumed?.invoke(activity)
    }
}
