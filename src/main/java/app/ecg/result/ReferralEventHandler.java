package app.ecg.result;

import app.ble.LazyUtils;
import app.data.ReferralKind;

import coroutines.Continuation;

import suspension.CoroutineMetadata;
import suspension.SuspendLambda;

import functions.BinaryAction;

import ru.taltevik.core.data.network.WebSocketReferralData;

import stdlib.KotlinUnit;

@CoroutineMetadata(className = "ru.lordavel.lanrovex.ui.main.MainFlowViewModel$onStart$3", fileName = "MainFlowViewModel.kt", lineNumbers = {}, methodName = "invokeSuspend")
public final class ReferralEventHandler extends SuspendLambda implements BinaryAction {
    public Object payload;
    public final MainFlowViewModel viewModel;
    
    public ReferralEventHandler(MainFlowViewModel viewModel, Continuation<? super ReferralEventHandler> continuation) {
        // 2 is the lambda's arity, which matches the two arguments of invoke.
        super(2, continuation);
        this.viewModel = viewModel;
    }
    
    @Override
    public final Object invoke(Object value, Object continuation) {
        // create builds a fresh handler that holds the payload, then runs it immediately with
        // KotlinUnit as the result.
        return ((ReferralEventHandler) create((WebSocketReferralData) value, (Continuation) continuation)).invokeSuspend(KotlinUnit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object result) {
        LazyUtils.throwOnFailure(result);
        WebSocketReferralData referral = (WebSocketReferralData) this.payload;
        ReferralKind type = referral.type;
        // Referrals without a type are ignored and nothing is posted.
        if (type == null) {
            return KotlinUnit.INSTANCE;
        }
        String value = referral.referralId;
        // Only Medicine and LaboratoryService post the referral id. Every other kind falls through
        // and is dropped.
        switch (type) {
            case Medicine:
                this.viewModel.medicineReferralIds.post(value);
                break;
            case LaboratoryService:
                this.viewModel.laboratoryReferralIds.post(value);
                break;
            default:
                break;
        }
        return KotlinUnit.INSTANCE;
    }
    
    @Override
    public final Continuation<KotlinUnit> create(Object value, Continuation<?> continuation) {
        // payload is set after construction, and invokeSuspend reads it from this field.
        ReferralEventHandler handler = new ReferralEventHandler(viewModel, (Continuation) continuation);
        handler.payload = value;
        return (Continuation<KotlinUnit>) (Continuation) handler;
    }
}
