package app.state;

import com.google.android.gms.internal.measurement.j5_2;

import app.model4.LanvotoData;
import app.lanvoto.ChatViewModel;
import kotlinx.coroutines.flow.f1_2;
import lists.DefaultState;

public final class UiState {
    public final f1_2 isRefreshing;
    public final f1_2 screenState;
    public final f1_2 userInfo;
    public final f1_2 isDialogVisible;
    public final f1_2 profile;

    public UiState() {
        this.isRefreshing = j5_2.f(false);
        this.screenState = j5_2.f(ChatViewModel.Idle.INSTANCE);
        this.userInfo = j5_2.f(DefaultState.INSTANCE);
        this.isDialogVisible = j5_2.f(false);
        this.profile = j5_2.f(new LanvotoData(null, null, 7));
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
        this.profile.setValue(new LanvotoData(null, null, 7));
    }
}
