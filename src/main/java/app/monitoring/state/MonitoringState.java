/*
 * Holds mutable monitoring state as flows: a nullable selected item and error, a title and
 * subtitle that start empty, and a one-shot event stream. The current request is kept as a plain
 * field.
 */
package app.monitoring.state;

import app.ble.SendResult;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import ru.lordavel.lanrovex.data.model.monitoring.DradeRoRequest;

public final class MonitoringState
{
    public final MutableStateFlow<String> selectedItemFlow = StateFlowKt.MutableStateFlow(null);
    public final MutableStateFlow<String> titleFlow = StateFlowKt.MutableStateFlow("");
    public final MutableStateFlow<String> subtitleFlow = StateFlowKt.MutableStateFlow("");
    public final MutableStateFlow<SendResult> errorFlow = StateFlowKt.MutableStateFlow(null);
    /**
     * This flow has no replay and one extra buffer slot. While collectors exist, one event can
     * wait for a slow collector before a further emit suspends. With no collectors, emitted events
     * are dropped, and late collectors never see earlier ones.
     */
    public final MutableSharedFlow<Unit> eventFlow = SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);

    /**
     * Because this is a plain field rather than a flow, assigning it notifies no collector.
     */
    public DradeRoRequest ktgRequest;

}
