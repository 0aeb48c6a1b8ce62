/*
 * A coroutine lambda body that runs when a Profile arrives and only calls
 * AccountViewModel.restartEcgSessionCheck on the captured view model. The Profile itself is never
 * read, because create discards the value and builds a fresh instance holding just the view model
 * and continuation.
 */
package account;

import app.ble.LazyUtils;
import app.model4.Profile;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "ru.lordavel.lanrovex.ui.account.AccountViewModel$onStart$1", f = "AccountViewModel.kt", l = {}, m = "invokeSuspend")
public final class AccountOnStartInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountViewModel viewModel;

    public AccountOnStartInitializer(AccountViewModel accountViewModel, Continuation<? super AccountOnStartInitializer> continuation) {

        super(2, (Continuation) continuation);
        this.viewModel = accountViewModel;
    }


    @Override
    public final Continuation create(Object value, Continuation continuation) {

        return new AccountOnStartInitializer(this.viewModel, continuation);
    }


    @Override
    public final Object invoke(Object p1, Object p2) {

        // A non-null argument of another type fails this cast with ClassCastException, even though
        // the value is then unused.
        return ((AccountOnStartInitializer) create((Profile) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object $result) {
        LazyUtils.throwOnFailure($result);
        AccountViewModel.restartEcgSessionCheck(this.viewModel);
        return Unit.INSTANCE;
    }
}
