/*
 * Owns the app's Flutter engine hosts: three fixed ones, plus others created by id on demand, all
 * sharing this holder's host state. Creating a holder makes it the one instance returns.
 * visibleFilePicker searches every host for the screen the user sees.
 */
package app.flutter.bridge

import android.app.Application
import ru.lordavel.lanrovex.App

/**
 * The app's Flutter engines: home, the events feed and full-screen routes. The engines start on
 * first use.
 */
class EngineGroupHolder(val application: Application, val hostState: FlutterHostState) {

    val homeData = FlutterEngineHost(this, "home")
    val eventsData = FlutterEngineHost(this, "events")
    val filesData = FlutterEngineHost(this, "files")

    val myFlutterApp: FlutterHostState
        get() = hostState

    /**
     * The newest holder built replaces any earlier one in instance.
     */
    init {
        holder = this
    }

    /** Engines kept under other ids (the support chat's), started by the screens that show them. */
    private val otherData = HashMap<String, FlutterEngineHost>()

    /**
     * Done under a lock, so two callers asking for one id get the same host.
     */
    fun engineData(engineId: String): FlutterEngineHost =
        synchronized(otherData) { otherData.getOrPut(engineId) { FlutterEngineHost(this, engineId) } }

    /** The Flutter screen the user sees now, if any; one on the sheet covers those of the main stack. */
    fun visibleFilePicker(): FilePickerFragment? =
        (synchronized(otherData) { otherData.values.toList() } + listOf(filesData, eventsData, homeData))
            .mapNotNull { host -> host.filePicker?.takeIf { it.isResumed } }
            .let { shown -> shown.firstOrNull { it.onSheet } ?: shown.firstOrNull() }

    companion object {
        private var holder: EngineGroupHolder? = null

        /** The engines of the app's Flutter host state, which the dependency graph creates. */
        @JvmStatic
        val instance: EngineGroupHolder
            get() = holder ?: App.instance.appComponent.myFlutterAppProvider.get().engineGroup
    }
}
