/*
 * Holds two untyped values whose meaning depends on which constructor built the object. The
 * context/logger constructor stores the context in first and the logger in second. The job
 * constructor stores the service in second and the parameters in first. a() reads second as a
 * ConfigurationJobService and first as JobParameters.
 */
package calc

import android.app.job.JobParameters
import android.content.Context
import com.vk.push.common.Logger
import com.yandex.metrica.ConfigurationJobService
import com.yandex.metrica.impl.ob.O6

class PushClientDependencies : O6 {
    val first: Any?
    val second: Any?

    constructor(context: Context?, logger: Logger) {
        first = context
        second = logger
    }

    constructor(jobService: ConfigurationJobService?, jobParameters: JobParameters?) {
        second = jobService
        first = jobParameters
    }

    /**
     * Calls jobFinished with reschedule false; if second is not a ConfigurationJobService, the
     * failing cast is caught and the call does nothing.
     */
    override fun a() {
        try {
            (second as ConfigurationJobService).jobFinished(first as JobParameters?, false)
        } catch (e: Throwable) {
            // ignored
        }
    }
}
