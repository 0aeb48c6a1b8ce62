package app.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Common base of the profile screens' view models. */
abstract class BaseViewModel : ViewModel() {

    /** A state holder of this view model, starting at [initial] (no value when null). */
    protected fun setup(initial: Any?): MutableLiveData<Any?> =
        MutableLiveData<Any?>().apply { if (initial != null) value = initial }
}
