/*
 * Adapts a ChatFragment.Disposer to the t0_2 interface; each dispose call calls release on the
 * wrapped disposer.
 */
package app.lifecycle;

import h0.t0_2;

public final class DisposableAdapter implements t0_2 {
    public final ChatFragment.Disposer disposer;

    public DisposableAdapter(ChatFragment.Disposer disposer) {
        this.disposer = disposer;
    }

    @Override
    public void dispose() {
        disposer.release();
    }
}
