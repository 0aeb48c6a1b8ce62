/*
 * Holds one shared flow of Unit events, made once per holder by the fragment flow helper.
 */
package app.state2;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableSharedFlow;

import app.ui.FragmentFlowExtensionsKt;

public final class FlowHolder {
    public final MutableSharedFlow<Unit> flow;

    public FlowHolder() {
        this.flow = FragmentFlowExtensionsKt.createDropOldestFlow();
    }
}
