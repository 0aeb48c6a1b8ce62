/*
 * A coroutine lambda body triggered by a Unit signal rather than a Profile. Like the
 * profile-driven initializer, it only calls AccountViewModel.restartEcgSessionCheck, so both paths
 * restart the same check.
 */
package account;

import app.ble.LazyUtils;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "ru.lordavel.lanrovex.ui.account.AccountViewModel$onStart$3", f = "AccountViewModel.kt", l = {}, m = "invokeSuspend")
public final class AccountOnStartReloader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountViewModel viewModel;

    public AccountOnStartReloader(AccountViewModel accountViewModel, Continuation<? super AccountOnStartReloader> continuation) {

        super(2, (Continuation) continuation);
        this.viewModel = accountViewModel;
    }


    @Override
    public final Continuation create(Object value, Continuation continuation) {

        return new AccountOnStartReloader(this.viewModel, continuation);
    }


    @Override
    public final Object invoke(Object p1, Object p2) {

        // p1 must be Unit or null to pass the cast. create then drops it, and invokeSuspend always
        // resumes with Unit.INSTANCE as its result.
        return ((AccountOnStartReloader) create((Unit) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object $result) {
        LazyUtils.throwOnFailure($result);
        AccountViewModel.restartEcgSessionCheck(this.viewModel);
        return Unit.INSTANCE;
    }
}
