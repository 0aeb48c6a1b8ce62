package app.flutter.bridge

import app.base.BaseComponent

/**
 * Base component that carries the shared Flutter host state.
 */
class AppComponent(val myFlutterApp: FlutterHostState) : BaseComponent()
