package app.lazy;

import app.lazy.ItemObservers.ObserverNode;

import h0.t0_2;

/**
 * Clears the node's callback when this handle is disposed.
 */
public final class ObserverHandle implements t0_2 {

    public final ObserverNode observer;

    public ObserverHandle(ObserverNode observer) {
        this.observer = observer;
    }

    @Override
    public void dispose() {
        // Only the callback is cleared and the node itself stays in place, so disposing twice has
        // the same effect as once.
        observer.callback = null;
    }
}
