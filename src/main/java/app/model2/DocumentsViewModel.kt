package app.model2

import androidx.lifecycle.ViewModel
import backstack.BottomSheetBackstack
import helpers.UrlHelper

class DocumentsViewModel(private val urlHelper: UrlHelper) : ViewModel() {
    /**
     * Null until assigned from outside; readers must handle null.
     */
    var router: BottomSheetBackstack? = null
}
