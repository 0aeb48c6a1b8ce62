package app.model2

import androidx.lifecycle.ViewModel
import app.navigation.BottomSheetBackstack
import helpers.UrlHelper

class DocumentsViewModel(val urlHelper: UrlHelper) : ViewModel() {
    /**
     * Assigned by DoctorDetailFragment.onViewCreated, before any document can be clicked.
     */
    lateinit var bottomSheetBackstack: BottomSheetBackstack
}
