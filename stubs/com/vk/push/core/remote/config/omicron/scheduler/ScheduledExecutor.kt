// Stand-in for the VK push SDK's remote config ScheduledExecutor types (not served here): a scheduled task and
// how it ended.
package com.vk.push.core.remote.config.omicron.scheduler

interface ScheduledExecutor {
    interface ScheduledTask {
        fun executeTask(): TaskResult
    }

    enum class TaskResult { SUCCESS, FAIL }
}
