/*
 * Function that casts each argument to zk.b_2 and calls h on the stored m_2, passing the fixed
 * binding first and the argument second. It then returns Unit.
 */
package app.resolution;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResolveAction implements Function1 {
    public final androidx.datastore.preferences.protobuf.m_2 store;
    public final zk.b_2 binding;

    public ResolveAction(androidx.datastore.preferences.protobuf.m_2 store, zk.b_2 binding) {
        this.store = store;
        this.binding = binding;
    }

    @Override
    public final Object invoke(Object o) {
        store.h(binding, (zk.b_2) o);
        return Unit.INSTANCE;
    }
}
