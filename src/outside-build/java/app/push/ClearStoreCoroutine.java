/*
 * Suspend lambda run against a receiver object. create makes a fresh copy holding that receiver,
 * and invoke runs the copy at once. invokeSuspend calls c() on the receiver and then clears its
 * a_5 collection before returning xj.k_2.a.
 */
package app.push;

import app.ble.h0_2;

@dk.e_2(c = "ru.rustore.sdk.pushclient.internal.data.source.ArbiterStoreDataSource$clear$2", f = "ArbiterStoreDataSource.kt", l = {}, m = "invokeSuspend")
public final class ClearStoreCoroutine extends dk.i_2 implements jk.p_2 {

    public ClearStoreCoroutine(final bk.d_2<? super ClearStoreCoroutine> continuation) {
        super(2, (bk.d_2) continuation);
    }

    @Override
    public final bk.d_2<xj.k_2> create(final Object $this$flow,
                                     final bk.d_2<?> $completion) {
        ClearStoreCoroutine block = new ClearStoreCoroutine((bk.d_2) $completion);
        // Each invocation works on its own new instance, so the receiver stored here is never
        // shared between runs.
        block.transaction = $this$flow;
        return (bk.d_2<xj.k_2>) (bk.d_2) block;
    }

    @Override
    public final Object invoke(final Object o1, final Object o2) {
        return ((ClearStoreCoroutine) (Object) create(o1, (bk.d_2<?>) o2)).invokeSuspend(xj.k_2.a);
    }

    public Object transaction;

    @Override
    public final Object invokeSuspend(Object result) {
        // h0_2.F runs on the incoming result before any work on the receiver, and the casts below
        // require the receiver to be a t3.a_2.
        h0_2.F(result);
        t3.a_2 transaction = (t3.a_2) this.transaction;
        transaction.c();
        transaction.a_5.clear();
        return xj.k_2.a;
    }
}
