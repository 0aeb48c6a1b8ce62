/*
 * Predicate over zk.b_2 values that returns a Boolean. The result is true only when zk.p_2.e
 * reports false for the value's visibility and zk.p_2.c, called with zk.p_2.n, the value and the
 * stored target, returns null.
 */
package app.resolution;

import kotlin.jvm.functions.Function1;

import zk.y_2;

public final class VisibilityFilter implements Function1 {
    public final zk.e_2 target;

    public VisibilityFilter(zk.e_2 target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        y_2 data = (zk.b_2) o;
        boolean hidden = zk.p_2.e(data.getVisibility());
        boolean flag1 = false;
        // zk.p_2.c is called only when the first check is false; a true first check skips it and
        // yields false.
        if (!hidden) {
            boolean notFound = zk.p_2.c(zk.p_2.n, data, target) == null;
            if (notFound) {
                flag1 = true;
            }
        }
        return flag1;
    }
}
