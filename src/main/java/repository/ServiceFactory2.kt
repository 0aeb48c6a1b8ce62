/*
 * A Provider that builds a new object on every get(), chosen by kind: 0 gives a RegionRepository,
 * 1 a ToastDispatcher, and any other value an analytics tracker.
 */
package repository

import android.app.Application
import ru.lordavel.lanrovex.BuildConfig
import api.ApiService
import analytics2.NoOpAnalyticsTracker
import analytics2.YandexAnalyticsTracker
import toast.ToastDispatcher
import javax.inject.Provider

class ServiceFactory2 constructor(private val dependency: Any, private val kind: Int) : Provider<Any> {
    override fun get(): Any = when (kind) {
        // For kinds 0 and 1, dependency must be a Provider whose get() returns the matching type,
        // or the casts throw ClassCastException.
        0 -> RegionRepository((dependency as Provider<*>).get() as ApiService)
        1 -> ToastDispatcher((dependency as Provider<*>).get() as Application)
        else -> if (BuildConfig.FEATURE_ANALYTICS && BuildConfig.FEATURE_ANALYTICS_EVENTS) {
            // Used only when both analytics flags are true; otherwise a NoOpAnalyticsTracker is
            // built, and dependency is never read.
            YandexAnalyticsTracker()
        } else {
            NoOpAnalyticsTracker()
        }
    }
}
