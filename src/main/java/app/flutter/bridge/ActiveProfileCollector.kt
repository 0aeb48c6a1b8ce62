package app.flutter.bridge

import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends each active profile id to the main, stories, extra and bottom-sheet engines, in that
 * order.
 */
class ActiveProfileCollector(private val appState: FlutterHostState) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // Decimal text, so the default -1 arrives as "-1".
        val string = value.toString()
        val it = appState.engineGroup.mainEngine
        val pigeonApi = ActiveProfileFlutterApi(it.binaryMessenger())
        pigeonApi.setActiveProfileId(string, MainProfileSyncHandler)
        val engineGroup = appState.engineGroup
        val it2 = engineGroup.storiesEngine
        val pigeonApi2 = ActiveProfileFlutterApi(it2.binaryMessenger())
        pigeonApi2.setActiveProfileId(string, StoriesProfileSyncHandler)
        val it3 = engineGroup.extraEngine
        val pigeonApi3 = ActiveProfileFlutterApi(it3.binaryMessenger())
        pigeonApi3.setActiveProfileId(string, ExtraProfileSyncHandler)
        val it4 = engineGroup.bottomSheetEngine
        val pigeonApi4 = ActiveProfileFlutterApi(it4.binaryMessenger())
        // Only this engine's reply is ignored; the other three have their own handlers.
        pigeonApi4.setActiveProfileId(string, UnitResultHandler)
    }
}
