/*
 * Implements a two-argument suspend lambda that routes incoming WebSocketReferralData to a
 * MainFlowViewModel. invoke goes through create, which copies the handler with the payload set,
 * and then runs invokeSuspend on that copy. invokeSuspend reads the referral type and posts the
 * referral id to the view model's medicineReferralIds or laboratoryReferralIds. Any other type, or
 * a null type, ends with Unit and no effect.
 */
package app.ecg.result;

import kotlin.ResultKt;
import app.consultation.ReferralType;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import ru.taltevik.core.data.network.WebSocketReferralData;

import kotlin.Unit;

@DebugMetadata(c = "ru.lordavel.lanrovex.ui.main.MainFlowViewModel$onStart$3", f = "MainFlowViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReferralEventHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object payload;
    public final MainFlowViewModel viewModel;
    
    public ReferralEventHandler(MainFlowViewModel viewModel, Continuation<Object> continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }
    
    @Override
    public final Object invoke(Object value, Object continuation) {
        // Casting to WebSocketReferralData here means a value of another type fails with
        // ClassCastException before any routing.
        return ((ReferralEventHandler) create((WebSocketReferralData) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        WebSocketReferralData referral = (WebSocketReferralData) this.payload;
        ReferralType type = referral.getType();
        // Returning early also keeps a null type out of the switch, where switching on a null enum
        // would throw NullPointerException.
        if (type == null) {
            return Unit.INSTANCE;
        }
        String value = referral.getId();
        switch (type) {
            case MEDICINE_REFERRAL:
                this.viewModel.medicineReferralIds.post(value);
                break;
            case LABORATORY_SERVICE_REFERRAL:
                this.viewModel.laboratoryReferralIds.post(value);
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
    
    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        // The copy shares the same view model. Only the payload differs from one invocation to the
        // next.
        ReferralEventHandler handler = new ReferralEventHandler(viewModel, (Continuation) continuation);
        handler.payload = value;
        return (Continuation<Unit>) (Continuation) handler;
    }
}
