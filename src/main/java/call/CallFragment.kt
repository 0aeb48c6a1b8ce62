/*
 * Every setting of the screen lives in the fragment's arguments bundle: Builder creates the
 * fragment reflectively and writes the engine id, the close-button flag and the outside-touch mode
 * there, and the three getters read them back on each access. getEngineData asks EngineGroupHolder
 * for the engine data of that id.
 */
package call

import androidx.core.os.bundleOf
import app.flutter.bridge.EngineGroupHolder
import app.flutter.bridge.FilePickerFragment
import app.flutter.bridge.FlutterEngineHost

/**
 * A screen that shows the app's Flutter engine kept under an engine id (the support chat's is
 * "support_chat"); the engine starts on first use and stays for the next screen of that id.
 * [Builder] also records whether the screen shows a close button and how a touch outside it acts.
 */
open class CallFragment : FilePickerFragment() {

    /**
     * The !! throws when no engine id was stored, as for a fragment not made by Builder;
     * requireArguments throws when there are no arguments at all.
     */
    val engineId: String
        get() = requireArguments().getString(ARG_ENGINE_ID)!!

    val closeButtonEnabled: Boolean
        get() = requireArguments().getBoolean(ARG_CLOSE_BUTTON)

    val cancelOutsideMode: Int
        get() = requireArguments().getInt(ARG_CANCEL_OUTSIDE)

    override fun getEngineData(): FlutterEngineHost = EngineGroupHolder.instance.engineData(engineId)

    /** Builds a new [fragmentClass] screen of the engine [engineId]. */
    class Builder(private val fragmentClass: Class<out CallFragment>, private val engineId: String) {
        var closeButtonEnabled: Boolean = false
        var cancelOutsideMode: Int = 0

        fun build(): CallFragment {
            // Reflection needs a no-argument constructor on fragmentClass; all settings go into
            // arguments, not constructor parameters.
            val fragment = fragmentClass.getDeclaredConstructor().newInstance()
            fragment.arguments = bundleOf(
                ARG_ENGINE_ID to engineId,
                ARG_CLOSE_BUTTON to closeButtonEnabled,
                ARG_CANCEL_OUTSIDE to cancelOutsideMode,
            )
            return fragment
        }
    }

    companion object {
        private const val ARG_ENGINE_ID = "engine_id"
        private const val ARG_CLOSE_BUTTON = "close_button_enabled"
        private const val ARG_CANCEL_OUTSIDE = "cancel_outside_mode"
    }
}
