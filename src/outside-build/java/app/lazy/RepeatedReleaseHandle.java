package app.lazy;

import h0.t0_2;

/**
 * An auto release handle that will release the associated object for the number of times
 * defined by the pool count.
 */
public final class RepeatedReleaseHandle implements t0_2 {

    public final ReleasablePool pool;

    public RepeatedReleaseHandle(ReleasablePool pool) {
        this.pool = pool;
    }

    @Override
    public void dispose() {
        // The count is read once, so release runs exactly that many times even if releasing
        // changes the count.
        for (int i = 0, size = pool.count(); i < size; i++) {
            pool.release();
        }
    }
}
