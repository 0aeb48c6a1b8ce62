package account;

import androidx.datastore.preferences.protobuf.e_2;

import app.handlers.UrlHelper;
import app.model4.Profile;
import app.ble.LazyUtils;
import collections.ArrayUtils;
import core.KotlinUnit;
import coroutines.DebugMetadata;
import coroutines.SuspendLambda;
import functions.BinaryAction;
import suspending.Continuation;

@DebugMetadata(c = "ru.lordavel.lanrovex.ui.account.AccountViewModel$onStart$2", f = "AccountViewModel.kt", l = {}, m = "invokeSuspend")
public final class AccountOnStartCollector extends SuspendLambda implements BinaryAction {
    public final AccountViewModel viewModel;
    public Object sessionState;

    public AccountOnStartCollector(AccountViewModel accountViewModel, Continuation<? super AccountOnStartCollector> continuation) {

        super(2, (Continuation) continuation);
        this.viewModel = accountViewModel;
    }


    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A fresh instance per emission keeps each profile in its own sessionState.
        AccountOnStartCollector collector = new AccountOnStartCollector(this.viewModel, continuation);

        collector.sessionState = value;
        return collector;
    }


    @Override
    public final Object invoke(Object p1, Object p2) {

        return ((AccountOnStartCollector) create((Profile) p1, (Continuation) p2)).invokeSuspend(KotlinUnit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object $result) {
        LazyUtils.throwOnFailure($result);
        // A null sessionState throws here when profileId is read.
        Profile it = (Profile) this.sessionState;
        // Entry order is fixed: support chat URL, primary endpoint, secondary endpoint, access
        // token, refresh token. Reordering shifts each value's index in pendingItems.
        this.viewModel.pendingItems.setValue(ArrayUtils.toList(new String[]{UrlHelper.buildUrl("/support_chat?userId=", it.profileId), e_2.d(this.viewModel.endpointManager.getEndpoints().primary, "/"), e_2.d(this.viewModel.endpointManager.getEndpoints().secondary, "/"), this.viewModel.authDataSource
                .getAccessToken(), this.viewModel.authDataSource
                .getRefreshToken()}));
        return KotlinUnit.INSTANCE;
    }
}
