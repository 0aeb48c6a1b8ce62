package app.ecg.result;

import app.ble.LazyUtils;
import app.log.Logger2;

import coroutines.Continuation;

import suspension.CoroutineMetadata;
import suspension.SuspendLambda;

import functions.TernaryAction;

import stdlib.KotlinUnit;

@CoroutineMetadata(className = "ru.lordavel.lanrovex.ui.main.MainFlowViewModel$onStart$4", fileName = "MainFlowViewModel.kt", lineNumbers = {}, methodName = "invokeSuspend")
public final class ErrorLogger extends SuspendLambda implements TernaryAction {
    public Throwable throwable;
    
    public ErrorLogger(Continuation<? super ErrorLogger> continuation) {
        // Arity 3: receiver, throwable and continuation.
        super(3, continuation);
    }
    
    @Override
    public final Object invoke(Object receiver, Object t, Object continuation) {
        // A new instance per call, so throwable is never shared between calls. The receiver
        // argument is ignored.
        ErrorLogger logger = new ErrorLogger((Continuation) continuation);
        logger.throwable = (Throwable) t;
        return logger.invokeSuspend(KotlinUnit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object result) {
        LazyUtils.throwOnFailure(result);
        Logger2.logError(throwable);
        return KotlinUnit.INSTANCE;
    }
    
}
