/*
 * A coroutine lambda body that receives a Profile and publishes a five-element string list to the
 * view model's pendingItems. The list holds a support chat URL carrying the profile id, the
 * current API and files base URLs each with a trailing slash, then the access and refresh tokens.
 * create copies the incoming value into sessionState and invokeSuspend reads it back, so work must
 * start through invoke or create rather than by calling invokeSuspend on an instance built by the
 * constructor alone.
 */
package account;

import helpers.UrlHelper;
import app.model4.Profile;
import app.ble.LazyUtils;
import java.util.Arrays;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "ru.lordavel.lanrovex.ui.account.AccountViewModel$onStart$2", f = "AccountViewModel.kt", l = {}, m = "invokeSuspend")
public final class AccountOnStartCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountViewModel viewModel;
    public Object sessionState;

    public AccountOnStartCollector(AccountViewModel accountViewModel, Continuation<? super AccountOnStartCollector> continuation) {

        super(2, (Continuation) continuation);
        this.viewModel = accountViewModel;
    }


    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AccountOnStartCollector collector = new AccountOnStartCollector(this.viewModel, continuation);

        // Without this copy, the cast in invokeSuspend yields null and the getProfileId call
        // throws.
        collector.sessionState = value;
        return collector;
    }


    @Override
    public final Object invoke(Object p1, Object p2) {

        return ((AccountOnStartCollector) create((Profile) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object $result) {
        LazyUtils.throwOnFailure($result);
        Profile it = (Profile) this.sessionState;
        // Order is positional: index 0 is the chat URL, 1 the API base, 2 the files base, 3 the
        // access token and 4 the refresh token. For example, profile id 42 gives the path
        // /support_chat?userId=42 passed to buildUrl.
        this.viewModel.pendingItems.setValue(Arrays.asList(new String[]{new UrlHelper(this.viewModel.endpointManager).buildUrl("/support_chat?userId=" + it.getProfileId()), this.viewModel.endpointManager.current().getApi() + "/", this.viewModel.endpointManager.current().getFiles() + "/", this.viewModel.authDataSource
                .getAccessToken(), this.viewModel.authDataSource
                .getRefreshToken()}));
        return Unit.INSTANCE;
    }
}
