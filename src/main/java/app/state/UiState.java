package app.state;

import app.model4.LanvotoData;
import app.lanvoto.ChatViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import lists.DefaultState;

public final class UiState {
    public final MutableStateFlow<Boolean> isRefreshing;
    public final MutableStateFlow<Object> screenState;
    public final MutableStateFlow<Object> userInfo;
    public final MutableStateFlow<Boolean> isDialogVisible;
    public final MutableStateFlow<LanvotoData> profile;

    public UiState() {
        this.isRefreshing = StateFlowKt.MutableStateFlow(false);
        this.screenState = StateFlowKt.<Object>MutableStateFlow(ChatViewModel.Idle.INSTANCE);
        this.userInfo = StateFlowKt.<Object>MutableStateFlow(DefaultState.INSTANCE);
        this.isDialogVisible = StateFlowKt.MutableStateFlow(false);
        this.profile = StateFlowKt.MutableStateFlow(new LanvotoData());
    }

    /**
     * Restores the same values the constructor sets, with a new LanvotoData; a field added to
     * one must be added to the other.
     */
    public final void reset() {
        this.isRefreshing.setValue(false);
        this.screenState.setValue(ChatViewModel.Idle.INSTANCE);
        this.isDialogVisible.setValue(false);
        this.userInfo.setValue(DefaultState.INSTANCE);
        this.profile.setValue(new LanvotoData());
    }
}
