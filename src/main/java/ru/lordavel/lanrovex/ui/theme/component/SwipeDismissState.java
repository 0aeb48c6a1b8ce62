/*
 * Suspend lambda run when a horizontal drag ends. It compares the shared offset with a 300-unit
 * threshold in each direction, calls the left or right callback, and then resets the offset to
 * zero. invoke builds a fresh instance with the same callbacks and offset, using the third
 * argument as the continuation, and runs it without suspending.
 */
package ru.lordavel.lanrovex.ui.theme.component;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.Continuation;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "ru.lordavel.lanrovex.ui.theme.component.CalendarKt$horizontalSwipeable$3$1",
               f = "Calendar.kt",
               l = {},
               m = "invokeSuspend")
public final class SwipeDismissState extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public final Function0<Unit> $onSwipeLeft;
    public final Function0<Unit> $onSwipeRight;
    public final MutableState<Float> $offset;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return (new SwipeDismissState(this.$onSwipeLeft, this.$onSwipeRight, this.$offset, (Continuation) p3)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object $result) {

        ResultKt.throwOnFailure($result);
        // The comparisons are strict: -450 calls onSwipeLeft and 450 calls onSwipeRight, while
        // -300, 300 or 250 call neither. At most one callback runs.
        if ((Float) $offset.getValue() < -300.0F) {
            $onSwipeLeft.invoke();
        } else if ((Float) $offset.getValue() > 300.0F) {
            $onSwipeRight.invoke();
        }

        // The reset comes after the callbacks, so a callback that reads the offset still sees the
        // drag distance. The reset happens whether or not a threshold was crossed.
        $offset.setValue(0.0F);
        return Unit.INSTANCE;
    }

    public SwipeDismissState(Function0<Unit> onSwipeLeft, Function0<Unit> onSwipeRight, MutableState<Float> offset, Continuation<? super SwipeDismissState> completion) {
        super(3, (Continuation) completion);
        this.$onSwipeLeft = onSwipeLeft;
        this.$onSwipeRight = onSwipeRight;
        this.$offset = offset;
    }

}
