package app.lazy;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import r1.b_2;

/**
 * Scroll position and scrolling operations of a lazy list.
 */
public interface ScrollableState {

    /**
     * Current scroll position, including its fractional part.
     */
    float getScrollFraction();

    /**
     * A pair of signs. The adapter returns (-1, 1) for reversed layout and (1, -1) otherwise.
     */
    b_2 getDirection();

    /**
     * Whether a scroll is currently in progress.
     */
    public boolean isScrollInProgress();

    /**
     * Scrolls by the given number of pixels.
     */
    public Object scrollBy(int i, Continuation<? super Unit> continuation);

    /**
     * Scrolls by the given value with animation.
     */
    public Object animateScrollBy(float f, Continuation<? super Unit> continuation);
}
