package ru.lordavel.lanrovex.ui.theme.component;

import app.ble.LazyUtils;
import core.KotlinUnit;
import functions.NoArgAction;
import functions.TripleArgFunction;
import resuming.Resumable;
import runtime.Cell;
import suspending.CoroutineInfo;
import suspending.SuspendBlock;

@CoroutineInfo(c = "ru.lordavel.lanrovex.ui.theme.component.CalendarKt$horizontalSwipeable$3$1",
               f = "Calendar.kt",
               l = {},
               m = "invokeSuspend")
public final class SwipeDismissState extends SuspendBlock implements TripleArgFunction {

    public final NoArgAction<KotlinUnit> $onSwipeLeft;
    public final NoArgAction<KotlinUnit> $onSwipeRight;
    public final Cell<Float> $offset;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return (new SwipeDismissState(this.$onSwipeLeft, this.$onSwipeRight, this.$offset, (Resumable) p3)).invokeSuspend(KotlinUnit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object $result) {

        LazyUtils.throwIfFailure($result);
        // Strict bounds: -300.5 fires left, while exactly -300 or 300 fires nothing.
        if ((Float) $offset.getValue() < -300.0F) {
            $onSwipeLeft.invoke();
        } else if ((Float) $offset.getValue() > 300.0F) {
            $onSwipeRight.invoke();
        }

        // Runs whether or not a callback fired, and after it, so callbacks still read the final
        // offset.
        $offset.setValue(0.0F);
        return KotlinUnit.INSTANCE;
    }

    public SwipeDismissState(NoArgAction<KotlinUnit> onSwipeLeft, NoArgAction<KotlinUnit> onSwipeRight, Cell<Float> offset, Resumable<? super SwipeDismissState> completion) {
        super(3, (Resumable) completion);
        this.$onSwipeLeft = onSwipeLeft;
        this.$onSwipeRight = onSwipeRight;
        this.$offset = offset;
    }

}
