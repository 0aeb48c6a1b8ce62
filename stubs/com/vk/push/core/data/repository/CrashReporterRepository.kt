// Stand-in for the VK push SDK's com.vk.push.core.data.repository.CrashReporterRepository (not served here):
// where non-fatal errors are reported, each under an issue key.
package com.vk.push.core.data.repository

interface CrashReporterRepository {
    fun nonFatalReport(e: Throwable, key: IssueKey)
}

data class IssueKey(val name: String)
