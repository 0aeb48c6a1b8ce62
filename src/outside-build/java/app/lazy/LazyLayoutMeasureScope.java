/*
 * Exposes a lazy list's viewport, item count, sizes, spacing, offsets and visible index range. It
 * also offers a suspending runScoped entry point and layoutItem for placing an item.
 */
package app.lazy;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import h2.c_2;
import u.s0_2;

/**
 * Layout information and scrolling access of a lazy list.
 */
public interface LazyLayoutMeasureScope {

    int getViewportHeight();

    int getItemCount();

    float getItemSize(int index, int defaultSize);

    c_2 getDensity();

    int getMainAxisSpacing();

    /**
     * Returns Integer rather than int, so an offset may be null.
     */
    Integer getItemOffset(int index);

    int getFirstVisibleIndex();

    int getLastVisibleIndex();

    Object runScoped(
            Function2<? super s0_2, ? super Continuation<? super Unit>, ? extends Object> block,
            Continuation<? super Unit> continuation
    );

    void layoutItem(s0_2 scope, int index, int value);
}
