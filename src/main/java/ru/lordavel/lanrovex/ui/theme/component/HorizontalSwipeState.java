/*
 * Suspend lambda of three arguments that snaps a shared drag offset back to zero. invoke ignores
 * its first two arguments and builds a fresh instance bound to the same offset, using the third
 * argument as the continuation. It then runs the body at once, and the body finishes without
 * suspending.
 */
package ru.lordavel.lanrovex.ui.theme.component;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.Continuation;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "ru.lordavel.lanrovex.ui.theme.component.CalendarKt$horizontalSwipeable$2$1",
               f = "Calendar.kt",
               l = {},
               m = "invokeSuspend")
public final class HorizontalSwipeState extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public final MutableState<Float> $offset;


    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Each call gets a new instance tied to its own continuation. The lambda holds no state
        // beyond the shared offset.
        return (new HorizontalSwipeState($offset, (Continuation) p3)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object $result) {

        ResultKt.throwOnFailure($result);
        // Any offset becomes 0.0, positive or negative; for example, 120.0 after a drag and -80.0
        // both end at 0.0.
        $offset.setValue(0.0F);
        return Unit.INSTANCE;
    }

    public HorizontalSwipeState(MutableState<Float> offset, Continuation<? super HorizontalSwipeState> completion) {
        super(3, (Continuation) completion);
        this.$offset = offset;
    }


}
