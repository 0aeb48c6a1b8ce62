/*
 * Loads the short monitoring list and splits it into new and closed items, each with its own view
 * state flow that the fragment observes. Refreshing reuses the same load, and opening details
 * hands the navigator backstack to the Flutter host.
 */
package app.monitoring2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import app.flutter.bridge.FlutterHostState
import httperror.HttpErrorHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.DataRepository
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringListItemResponse
import app.ui.ChatViewState

class MonitoringListViewModel(
    private val dataRepository: DataRepository,
    private val httpErrorHandler: HttpErrorHandler,
    private val myFlutterApp: FlutterHostState
) : ViewModel() {

    lateinit var bottomSheetBackstack: BottomSheetBackstack
    lateinit var backstack: Backstack

    /**
     * Holds the running load so a new request cancels it and only the latest one writes state.
     */
    private var listJob: Job? = null
    val newMonitorings: MutableStateFlow<List<MonitoringListItemResponse>> = MutableStateFlow(emptyList())
    val closedMonitorings: MutableStateFlow<List<MonitoringListItemResponse>> = MutableStateFlow(emptyList())

    val listState: MutableStateFlow<ChatViewState> = MutableStateFlow(ChatViewState.Loading)
    val shortListState: MutableStateFlow<ChatViewState> = MutableStateFlow(ChatViewState.Loading)

    fun onRefresh() {
        getShortMonitoringsList()
    }

    fun getShortMonitoringsList() {
        listJob?.cancel()
        listJob = viewModelScope.launch {
            try {
                listState.value = ChatViewState.Loading
                shortListState.value = ChatViewState.Loading
                val list = dataRepository.getShortMonitoringsList()

                // Status 0 means new and 1 means closed; any other status lands in neither list,
                // so [0, 1, 2] gives one new, one closed and drops the third.
                val newList = list.filter { it.status == 0 }
                val closedList = list.filter { it.status == 1 }

                // An empty result only changes the view state, so the item flow keeps the previous
                // list.
                if (newList.isEmpty()) {
                    listState.value = ChatViewState.Empty
                } else {
                    listState.value = ChatViewState.Content
                    newMonitorings.value = newList
                }
                if (closedList.isEmpty()) {
                    shortListState.value = ChatViewState.Empty
                } else {
                    closedMonitorings.value = closedList
                    shortListState.value = ChatViewState.Content
                }

            } catch (ex: Exception) {
                // Any failure sets both tabs to Error after the handler sees the exception.
                httpErrorHandler.handle(ex)
                listState.value = ChatViewState.Error
                shortListState.value = ChatViewState.Error
            }
        }
    }

    fun goToDetails(response: MonitoringListItemResponse) {
        // Closes the bottom sheet before handing the backstack to the Flutter host.
        bottomSheetBackstack.goBack()

        myFlutterApp.backstack = backstack
        // A missing id falls back to a fixed string instead of null.
        myFlutterApp.flutterRouter.filesData.observeLogin(response.id ?: "???") {

        }
    }
}
