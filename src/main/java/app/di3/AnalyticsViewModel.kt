/*
 * View model that keeps an analytics event helper as a private field. The repository and HTTP
 * error handler are plain constructor parameters, not stored. Clearing it runs no cleanup of its
 * own.
 */
package app.di3

import analytics2.AnalyticsEventHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import livedata.DutyStateHolder
import httperror.HttpErrorHandler
import repository.CommercialRepository

internal class AnalyticsViewModel(
    private val analyticsEventHelper: AnalyticsEventHelper,
    commercialRepository: CommercialRepository,
    httpErrorHandler: HttpErrorHandler
) : ViewModel() {

    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        DutyStateHolder<Any>()
    }

    override fun onCleared() {}
}
