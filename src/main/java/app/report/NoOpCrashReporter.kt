/*
 * A crash reporter that discards every non-fatal report and its key.
 */
package app.report

import com.vk.push.core.data.repository.CrashReporterRepository
import com.vk.push.core.data.repository.IssueKey

class NoOpCrashReporter : CrashReporterRepository {
    override fun nonFatalReport(e: Throwable, key: IssueKey) {
        // noop
    }
}
