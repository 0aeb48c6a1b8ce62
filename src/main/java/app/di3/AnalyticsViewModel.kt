package app.di3

import analytics2.AnalyticsEventHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2
import livedata.DutyStateHolder
import httperror.HttpErrorHandler
import repository.CommercialRepository

internal class AnalyticsViewModel(
    private val analyticsEventHelper: AnalyticsEventHelper,
    commercialRepository: CommercialRepository,
    httpErrorHandler: HttpErrorHandler
) : ViewModel() {

    init {
        s_2<Any>()
        s_2<Any>()
        s_2<Any>()
        s_2<Any>()
        DutyStateHolder<Any>()
    }

    override fun onCleared() {}
}
