/*
 * A view model that takes a monitor view model, a monitoring repository, an HTTP error handler and
 * a data repository through its constructor. It keeps a private loading flag as LiveData. Its
 * onCleared override has an empty body, so clearing it releases nothing beyond what ViewModel
 * itself does.
 */
package profile.form

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import httperror.HttpErrorHandler
import repository.DataRepository
import app.monitoring.state.PmpMonitorViewModel
import app.monitoring.MonitoringRepository

class AddProfileViewModel(
    private val iiotDeviceDataSource: PmpMonitorViewModel,
    private val monitoringRepository: MonitoringRepository,
    private val httpErrorHandler: HttpErrorHandler,
    private val dataRepository: DataRepository,
) : ViewModel() {

    private val _loading = MutableLiveData<Boolean>()

    override fun onCleared() {}
}
