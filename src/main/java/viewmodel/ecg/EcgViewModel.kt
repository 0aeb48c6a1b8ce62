/*
 * Specializes MonitoringViewModel for ECG, forwarding the error handler, data repository and
 * monitoring repository to it in the base constructor's order.
 */
package viewmodel.ecg

import app.base.MonitoringViewModel
import app.monitoring.MonitoringRepository
import httperror.HttpErrorHandler
import repository.DataRepository
import repository.EcgSessionHolder

class EcgViewModel(
    httpErrorHandler: HttpErrorHandler,
    dataRepository: DataRepository,
    monitoringRepository: MonitoringRepository,
    ecgRepository: EcgSessionHolder,
) : MonitoringViewModel(httpErrorHandler, dataRepository, monitoringRepository)
