package app.ecg.result;

import com.google.android.gms.internal.measurement.j5_2;

import kotlinx.coroutines.flow.f1_2;

public final class FlowHolder {
    /**
     * Every holder starts in EcgResult.Idle with its own flow instance.
     */
    public final f1_2 stateFlow = j5_2.f(EcgResult.Idle.INSTANCE);
}
