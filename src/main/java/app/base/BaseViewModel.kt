package app.base

import androidx.lifecycle.ViewModel

/** Common base of the profile screens' view models. */
abstract class BaseViewModel : ViewModel()
