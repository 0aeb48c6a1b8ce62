package viewmodel.lanvoto

import androidx.lifecycle.ViewModel
import app.ui.ChatViewState
import com.google.android.gms.internal.measurement.j5_2
import httperror.HttpErrorHandler
import repository.DataRepository

class LanvotoViewModel(
    dataRepository: DataRepository,
    httpErrorHandler: HttpErrorHandler,
) : ViewModel() {
    /**
     * Runs once, when the ViewModel is created, before any screen observes it.
     */
    init {
        j5_2.f(yj.x_2.a)
        j5_2.f(ChatViewState.ExaminationStarted)
    }
}
