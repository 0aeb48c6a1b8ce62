/*
 * Holds a loading flag that starts true, an empty MonitoringDetailsResponse and a drop-oldest
 * event flow; the repository and error handler are constructor parameters only and are not stored
 * as properties.
 */
package monitoring.details

import androidx.lifecycle.ViewModel
import app.ui.createDropOldestFlow
import httperror.HttpErrorHandler
import kotlinx.coroutines.flow.MutableStateFlow
import repository.DataRepository
import ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailsResponse

@Suppress("MagicNumber", "UnusedPrivateProperty", "UnusedPrivateMember")
internal class MonitoringDetailsViewModel(
    dataRepository: DataRepository,
    httpErrorHandler: HttpErrorHandler,
) : ViewModel() {

    private val isLoading = MutableStateFlow(true)
    private val details = MutableStateFlow(MonitoringDetailsResponse())
    private val events = createDropOldestFlow<MonitoringDetailsEvent>()
}
