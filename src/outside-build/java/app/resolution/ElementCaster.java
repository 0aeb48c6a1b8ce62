/*
 * Function that returns its argument unchanged after a cast to zk.b_2; a non-null value of any
 * other type throws ClassCastException.
 */
package app.resolution;

import kotlin.jvm.functions.Function1;

public final class ElementCaster implements Function1 {
    @Override
    public final Object invoke(Object o) {
        return (zk.b_2) o;
    }
}
