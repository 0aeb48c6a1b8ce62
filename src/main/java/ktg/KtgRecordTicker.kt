/*
 * Once a second, while the scope is active, reads the latest cached sample from the service and
 * copies its time into the shared timer state. It then refreshes the text and progress bar of the
 * ongoing notification. It stops the measurement once current reaches target. The first time
 * current passes 2400 seconds, it sets uploading and, if no activity is in the foreground, posts a
 * separate notification; the service's alertShown flag keeps this from repeating.
 */
package ktg

import androidx.core.app.NotificationCompat
import app.examination.formatTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.ktg.extra.KtgService

class KtgRecordTicker(private val service: KtgService) {

    /**
     * Loops until the scope is no longer active; delay also throws if the calling coroutine is
     * cancelled.
     */
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(1_000)
            with(service) {
                val lastData = monitoringRepository.cachedItems.lastOrNull()
                if (lastData != null) {
                    // Time is truncated to whole seconds, so 125.9f becomes 125; a sample with no
                    // time sets current to 0.
                    val time = lastData.time?.toLong() ?: 0L
                    getKtgDataSource().ktgState.value = getKtgDataSource().ktgState.value.copy(current = time)
                    // Re-read after the copy so that the notification and the checks below use the
                    // updated current.
                    val ktgState = getKtgDataSource().ktgState.value

                    val notificationText = resources.getString(
                        R.string.ktg_notification_text,
                        formatTime(ktgState.current)
                    )

                    with(notificationBuilder) {
                        setProgress(
                            ktgState.target.toInt(),
                            ktgState.current.toInt(),
                            false
                        )
                        setContentText(notificationText)
                    }
                    // Posting again under the same id replaces the ongoing notification instead of
                    // adding another one.
                    notificationManager.notify(
                        null,
                        notificationId,
                        notificationBuilder.build()
                    )

                    // Запись КТГ завершена
                    if (ktgState.current >= ktgState.target) stopMeasurement()

                    // Рекомендуемое время записи (40 минут) достигнуто
                    if (!alertShown && ktgState.current > 4 * 10 * 60) {
                        // 4 * 10 * 60 = 2400, so this first runs at 2401 s; uploading is raised
                        // whether or not an activity is visible.
                        getKtgDataSource().uploading.value = true
                        if (App.instance.currentActivity == null) {
                            // Built fresh instead of from notificationBuilder so that it is not
                            // ongoing and cancels itself when tapped; its own id keeps it from
                            // replacing the progress notification.
                            val recommendedTimeNotification = NotificationCompat.Builder(this, channelId).apply {
                                setOngoing(false)
                                setContentIntent(contentIntent.value)
                                setColor(notificationColor.value)
                                setAutoCancel(true)
                                setSmallIcon(R.drawable.ic_push_notification)
                                setContentText(getString(R.string.ktg_recommended_time_achieve))
                            }.build()
                            notificationManager.notify(
                                null,
                                recommendedTimeNotificationId,
                                recommendedTimeNotification
                            )
                        }

                        // Later ticks skip this branch for as long as alertShown stays true.
                        alertShown = true
                    }
                }
            }
        }
    }
}
