package app.monitoring.state;

import com.google.android.gms.internal.measurement.j5_2;

import flows.SharedFlowFactory;
import kotlinx.coroutines.flow.f1_2;
import kotlinx.coroutines.flow.w0_2;

import ru.lordavel.lanrovex.data.model.monitoring.DradeRoRequest;

public final class MonitoringState
{
    public final f1_2 selectedItemFlow = j5_2.f(null);
    public final f1_2 titleFlow = j5_2.f("");
    public final f1_2 subtitleFlow = j5_2.f("");
    public final f1_2 errorFlow = j5_2.f(null);
    public final w0_2 eventFlow = SharedFlowFactory.mutableSharedFlow(0, 1, null, 5);

    /**
     * This field is public and mutable. It stays null until some caller assigns it, so readers
     * must handle null.
     */
    public DradeRoRequest ktgRequest;

}
