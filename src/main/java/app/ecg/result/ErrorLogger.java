/*
 * Implements a three-argument suspend lambda that logs a throwable through Logger2 and finishes
 * with Unit. invoke builds a fresh instance for each call and stores the second argument as the
 * throwable. It then runs invokeSuspend at once and ignores the first argument.
 */
package app.ecg.result;

import kotlin.ResultKt;
import app.log.Logger2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

@DebugMetadata(c = "ru.lordavel.lanrovex.ui.main.MainFlowViewModel$onStart$4", f = "MainFlowViewModel.kt", l = {}, m = "invokeSuspend")
public final class ErrorLogger extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Throwable throwable;
    
    public ErrorLogger(Continuation<Object> continuation) {
        super(3, continuation);
    }
    
    @Override
    public final Object invoke(Object receiver, Object t, Object continuation) {
        // A new instance per call keeps one invocation's throwable from being seen by another.
        ErrorLogger logger = new ErrorLogger((Continuation) continuation);
        logger.throwable = (Throwable) t;
        return logger.invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, so the log step runs only on a normal
        // resume.
        ResultKt.throwOnFailure(result);
        Logger2.error(throwable);
        return Unit.INSTANCE;
    }
    
}
