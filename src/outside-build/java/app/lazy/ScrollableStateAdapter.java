/*
 * Wraps a list scroll state and forwards each ScrollableState call to it, flipping the direction
 * when reverseLayout is set. Suspending calls pass the coroutine suspended marker through
 * unchanged and otherwise return Unit, so callers see a normal suspend result.
 */
package app.lazy;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import r1.b_2;
import x.u0_2;

/**
 * Adapts a list state to {@link ScrollableState}.
 *
 * @param scrollState the state this adapter operates upon.
 * @param reverseLayout whether the layout is reversed or not.
 */
public final class ScrollableStateAdapter implements ScrollableState {

    public final u0_2 scrollState;
    public final boolean reverseLayout;

    public ScrollableStateAdapter(u0_2 scrollState, boolean reverseLayout) {
        this.scrollState = scrollState;
        this.reverseLayout = reverseLayout;
    }

    @Override
    public float getScrollFraction() {
        // Adds h() to the stored integer divided by 100000. For example, h() of 3 and a stored
        // 25000 give 3.25.
        return scrollState.h() +
                ((Number) scrollState.a_5.b.getValue()).intValue() / 100000.0F;
    }

    @Override
    public b_2 getDirection() {
        return reverseLayout ? new b_2(-1, 1) : new b_2(1, -1);
    }

    @Override
    public boolean isScrollInProgress() {
        return scrollState.a();
    }

    @Override
    public Object scrollBy(int pixels, Continuation<? super Unit> continuation) {
        Object result = u0_2.j(scrollState, pixels, continuation);
        // Any result other than the suspended marker, whatever its value, is replaced by Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public Object animateScrollBy(float value, Continuation<? super Unit> continuation) {
        Object result = u.p0_2.b(scrollState, value, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
