package support

import io.flutter.plugin.common.MethodChannel as RouteChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model4.Profile

// ── Job: sincroniza o perfil ativo e envia o redirect via canal ────────

internal class RouteSyncJob(
    private val dependencies: SupportChatScreenHelper,
    private val routeChannel: RouteChannel
) {
    /**
     * Suspends for as long as the active profile flow emits, and each emitted profile triggers a
     * new navigation to the support chat route.
     */
    suspend fun run() {
        RouteFlowCollector(dependencies.profileRepository.activeProfileFlow())
            .collect(RouteEmitter(routeChannel))
    }

    private class RouteFlowCollector(
        private val upstream: Flow<Profile?>
    ) : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) =
            upstream.collect(RouteMappingCollector(collector))

        private class RouteMappingCollector(
            private val downstream: FlowCollector<Long>
        ) : FlowCollector<Profile?> {
            // Only the profileId travels downstream. Only a missing profile is skipped, so an
            // unchanged id emitted again navigates again.
            override suspend fun emit(value: Profile?) {
                if (value != null) downstream.emit(value.profileId)
            }
        }
    }

    private class RouteEmitter(
        private val routeChannel: RouteChannel
    ) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            routeChannel.invokeMethod("setRoute", "/support_chat?userId=$value", null)
        }
    }
}
