package app.base

import androidx.lifecycle.ViewModel

/** Base of the screen components that the Flutter host fragments get 'by viewModels'. */
abstract class BaseComponent : ViewModel()
