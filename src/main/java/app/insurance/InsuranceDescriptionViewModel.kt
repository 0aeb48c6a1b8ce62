/*
 * Holds the state shared by the insurance description screen and its PDF download: the view state,
 * the loaded description and a holder for the fetched file.
 */
package app.insurance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import httperror.HttpErrorHandler
import app.model4.InsuranceDescriptionData
import java.io.File
import kotlinx.coroutines.Job
import livedata.DutyStateHolder
import repository.RepositoryDependencies
import app.ui.ChatViewState

class InsuranceDescriptionViewModel(
  val fileRepository: RepositoryDependencies,
  val httpErrorHandler: HttpErrorHandler
) : ViewModel() {
  private var viewModelJob: Job? = null
  /**
   * Must be set before OnGetPdfClickCoroutine runs, or reading it throws.
   */
  lateinit var screenKey: InsuranceDescriptionScreenKey
  val viewState = MutableLiveData<ChatViewState>()
  val description = MutableLiveData<InsuranceDescriptionData>()
  val pdfFileEvent = DutyStateHolder<File>()
}
