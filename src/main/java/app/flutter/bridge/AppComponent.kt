package app.flutter.bridge

import app.base.BaseComponent
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack

/**
 * Base component that carries the shared Flutter host state.
 */
class AppComponent(val myFlutterApp: FlutterHostState) : BaseComponent() {

    /** The showing screen's back stacks become the ones the Flutter host navigates. */
    fun give(backstack: Backstack, bottomSheetBackstack: BottomSheetBackstack) {
        myFlutterApp.backstack = backstack
        myFlutterApp.bottomSheetBackstack = bottomSheetBackstack
    }
}
