/*
 * Forwards each emitted active profile id to three engines. For each engine it builds an
 * ActiveProfileFlutterApi on that engine's binary messenger and sends the id through it. The
 * replies go to handlers that ignore them.
 */
package app.flutter.bridge

import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends each active profile id to the home, events and full-screen engines, in that order.
 */
class ActiveProfileCollector(private val appState: FlutterHostState) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // The id is converted once, so 42 becomes "42", and that same string is sent to all three
        // engines.
        val string = value.toString()
        val it = appState.engineGroup.homeData
        val pigeonApi = ActiveProfileFlutterApi(it.binaryMessenger())
        pigeonApi.setActiveProfileId(string, NoOpUnitHandler)
        val engineGroup = appState.engineGroup
        val it2 = engineGroup.eventsData
        val pigeonApi2 = ActiveProfileFlutterApi(it2.binaryMessenger())
        pigeonApi2.setActiveProfileId(string, NoOpUnitHandlerB)
        val it3 = engineGroup.filesData
        val pigeonApi3 = ActiveProfileFlutterApi(it3.binaryMessenger())
        pigeonApi3.setActiveProfileId(string, UnitResultHandler)
    }
}
