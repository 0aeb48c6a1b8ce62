/*
 * Suspend lambda that records an app's identity on a receiver object. create makes a fresh copy
 * carrying the same store and AppInfo plus the receiver, and invoke runs that copy immediately.
 * invokeSuspend then calls d() twice on the receiver: first with store.packageNameKey and the
 * package name, then with store.pubKeyKey and the public key. It finishes by returning xj.k_2.a.
 */
package app.push;

import com.vk.push.common.AppInfo;

import app.ble.h0_2;

@dk.e_2(c = "ru.rustore.sdk.pushclient.internal.data.source.ArbiterStoreDataSource$saveMasterHost$2", f = "ArbiterStoreDataSource.kt", l = {}, m = "invokeSuspend")
public final class SaveMasterHostCoroutine extends dk.i_2 implements jk.p_2 {
    public final ArbiterStoreDataSource store;
    public final AppInfo info;

    public SaveMasterHostCoroutine(final ArbiterStoreDataSource store,
                            final AppInfo info,
                            final bk.d_2<? super SaveMasterHostCoroutine> continuation) {
        super(2, (bk.d_2) continuation);
        this.store = store;
        this.info = info;
    }

    @Override
    public final bk.d_2<xj.k_2> create(final Object $this$flow,
                                     final bk.d_2<?> $completion) {
        // store and info are passed into the new instance, because each block made by create must
        // be able to run on its own.
        SaveMasterHostCoroutine block = new SaveMasterHostCoroutine(store, info, (bk.d_2) $completion);
        block.transactionState = $this$flow;
        return (bk.d_2<xj.k_2>) (bk.d_2) block;
    }

    @Override
    public final Object invoke(final Object o1, final Object o2) {
        return ((SaveMasterHostCoroutine) (Object) create(o1, (bk.d_2<?>) o2)).invokeSuspend(xj.k_2.a);
    }

    public Object transactionState;

    @Override
    public final Object invokeSuspend(final Object result) {
        // h0_2.F runs on the incoming result first. Both d() calls then go to the same receiver,
        // package name before public key.
        h0_2.F(result);
        final t3.a_2 transactionState = (t3.a_2) this.transactionState;
        transactionState.d(store.packageNameKey, info.getPackageName());
        transactionState.d(store.pubKeyKey, info.getPubKey());
        return xj.k_2.a;
    }
}
