/*
 * Holds the observable state of the Lanvoto dialog screen in five MutableStateFlows: a refresh
 * flag, the dialog state, a LanvotoData list, a visibility flag and a current LanvotoData.
 * Collectors observe each flow on its own, so a reset publishes five separate updates in the order
 * written, not one combined change.
 */
package app.state;

import app.model4.LanvotoData;
import app.lanvoto.LanvotoDialogState;
import java.util.Collections;
import java.util.List;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class UiState {
    /**
     * The flow objects are final and are never replaced, and reset changes only their values, so a
     * collector attached once keeps receiving updates after a reset.
     */
    public final MutableStateFlow<Boolean> isRefreshing;
    public final MutableStateFlow<LanvotoDialogState> screenState;
    public final MutableStateFlow<List<LanvotoData>> userInfo;
    public final MutableStateFlow<Boolean> isDialogVisible;
    public final MutableStateFlow<LanvotoData> profile;

    public UiState() {
        this.isRefreshing = StateFlowKt.MutableStateFlow(false);
        this.screenState = StateFlowKt.MutableStateFlow(LanvotoDialogState.Idle);
        // Collections.emptyList is immutable, so a writer must set a new list on userInfo instead
        // of adding to the current value.
        this.userInfo = StateFlowKt.MutableStateFlow(Collections.<LanvotoData>emptyList());
        this.isDialogVisible = StateFlowKt.MutableStateFlow(false);
        this.profile = StateFlowKt.MutableStateFlow(new LanvotoData());
    }

    /**
     * Restores the same values the constructor sets, with a new LanvotoData; a field added to
     * one must be added to the other.
     */
    public final void reset() {
        this.isRefreshing.setValue(false);
        this.screenState.setValue(LanvotoDialogState.Idle);
        this.isDialogVisible.setValue(false);
        this.userInfo.setValue(Collections.<LanvotoData>emptyList());
        this.profile.setValue(new LanvotoData());
    }
}
