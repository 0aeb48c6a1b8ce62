/*
 * Filters the specialization list carried by the screen key by title and publishes the result
 * through LiveData.
 */
package specialization

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model4.Specialization
import kotlinx.coroutines.Job

/** Search over the specializations the key brought. */
class SpecializationListViewModel(val application: Application) : ViewModel() {
    /**
     * Must be set before filterSpecializations runs, or reading it throws.
     */
    lateinit var key: SpecializationListKey
    val searchInput = MutableLiveData("")
    val specializations = MutableLiveData<List<Specialization>>()
    var searchJob: Job? = null

    /** Titles containing [query], any case; a blank query shows them all. */
    fun filterSpecializations(query: String) {
        val all = key.data
        // The trimmed query matches anywhere in a title, e.g. " card " matches "Cardiology"; null
        // titles never match.
        specializations.value =
            if (query.isBlank()) all else all.filter { it.title?.contains(query.trim(), ignoreCase = true) == true }
    }
}

/** The name the app's view-model graph registers this view model under (app/di2/ResourcesProvider). */
typealias ScreenKey = SpecializationListViewModel
