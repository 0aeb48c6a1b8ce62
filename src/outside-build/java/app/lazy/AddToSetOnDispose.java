package app.lazy;

import h0.t0_2;

/**
 * Adds the element to the owner's items when disposed.
 */
public final class AddToSetOnDispose implements t0_2 {

    public final ItemOwner owner;
    public final Object element;

    public AddToSetOnDispose(ItemOwner owner, Object element) {
        this.owner = owner;
        this.element = element;
    }

    @Override
    public void dispose() {
        // Disposal adds rather than removes. Whether repeated adds collapse depends on the
        // collection behind items.
        owner.items.add(element);
    }
}
