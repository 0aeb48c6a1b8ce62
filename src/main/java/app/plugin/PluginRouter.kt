package app.plugin

import app.metrics.EntryRegistry
import app.metrics.MainThread
import app.metrics.ObserverList

// [kind] selects what this main-thread action refreshes.
class PluginRouter(val t: Any?, val kind: Int) : MainThread.Action {

    override fun execute() {
        when (kind) {
            // Kind 5 notifies observers; every other kind refreshes registry entries.
            5 -> for (observer in (t as ObserverList).observers) {
                observer.notifyChanged()
            }
            else -> for (entry in (t as EntryRegistry).entries) {
                entry.refresh()
            }
        }
    }
}
