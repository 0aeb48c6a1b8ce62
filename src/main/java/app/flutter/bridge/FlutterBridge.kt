/*
 * Gives the app shell control of the home engine's Flutter navigation: pushRoute pushes a route
 * name, and openRating runs a router call through the host.
 */
package app.flutter.bridge

/**
 * What the app shell tells the Flutter home screen: routes from deep links and screens to open.
 */
class FlutterBridge(private val host: FlutterEngineHost) {

    val navigationApi: Navigation = Navigation()

    inner class Navigation {
        fun pushRoute(route: String) {
            host.engine.navigationChannel.pushRoute(route)
        }

        fun openRating(
            open: (MyRouterPigeonApi, (Result<Unit>) -> Unit) -> Unit,
            callback: (Result<Unit>) -> Unit
        ) {
            host.attach(callback, open)
        }
    }

    companion object {
        /**
         * Each read builds a new bridge over the current home engine host.
         */
        @JvmStatic
        val instance: FlutterBridge
            get() = FlutterBridge(EngineGroupHolder.instance.homeData)
    }
}
