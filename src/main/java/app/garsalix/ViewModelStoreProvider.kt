package app.garsalix

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val provider: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    /**
     * The store is fetched on each call rather than at construction, so the owner need not be
     * ready early.
     */
    override fun invoke(): ViewModelStore = provider().viewModelStore
}
