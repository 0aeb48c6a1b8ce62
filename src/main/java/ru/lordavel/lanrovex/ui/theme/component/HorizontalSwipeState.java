package ru.lordavel.lanrovex.ui.theme.component;

import app.ble.LazyUtils;
import core.KotlinUnit;
import functions.TripleArgFunction;
import resuming.Resumable;
import runtime.Cell;
import suspending.CoroutineInfo;
import suspending.SuspendBlock;

@CoroutineInfo(c = "ru.lordavel.lanrovex.ui.theme.component.CalendarKt$horizontalSwipeable$2$1",
               f = "Calendar.kt",
               l = {},
               m = "invokeSuspend")
public final class HorizontalSwipeState extends SuspendBlock implements TripleArgFunction {

    public final Cell<Float> $offset;


    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Each call builds a fresh instance bound to the same offset cell, so no state is kept
        // between runs.
        return (new HorizontalSwipeState($offset, (Resumable) p3)).invokeSuspend(KotlinUnit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object $result) {

        // Rethrows a failed result before the offset is touched.
        LazyUtils.throwIfFailure($result);
        $offset.setValue(0.0F);
        return KotlinUnit.INSTANCE;
    }

    public HorizontalSwipeState(Cell<Float> offset, Resumable<? super HorizontalSwipeState> completion) {
        super(3, (Resumable) completion);
        this.$offset = offset;
    }


}
