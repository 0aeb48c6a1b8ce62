package app.state2;

import kotlinx.coroutines.flow.w0_2;

import app.ui.FragmentFlowExtensions;

public final class FlowHolder {
    public final w0_2 flow;

    public FlowHolder() {
        // Each holder gets its own flow instance from the shared helper.
        this.flow = FragmentFlowExtensions.createDropOldestFlow();
    }
}
