/*
 * Holds one mutable EcgResult state flow that starts at the Idle state.
 */
package app.ecg.result;

import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class FlowHolder {
    public final MutableStateFlow<EcgResult> stateFlow = StateFlowKt.MutableStateFlow(EcgResult.Idle.INSTANCE);
}
