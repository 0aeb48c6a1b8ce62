/*
 * Pairs a single state holder with two callback interfaces: one measures an item from its index
 * and packed constraints, and the other cancels work.
 */
package app.lazy;

import androidx.compose.ui.platform.l2_2;

import h0.r1_2;

public final class ScrollState {

    // starts out holding no value
    public final r1_2 state = l2_2.O(null);

    public interface Measurer {
        ChatViewModel.MeasureResult measure(
                int index,
                long constraints
        );
    }

    public interface Cancellable {
        void cancel();
    }
}
