/*
 * Describes items as ranges addressed by position. Each Range records where a block starts, how
 * many items it spans and its content.
 */
package app.lazy;

import androidx.activity.v_2;

public interface IndexedItems<T> {
    int count();

    Range<T> get(int index);

    final class Range<T> {
        public final int startIndex;
        public final int size;
        public final T content;

        public Range(ScreenKey content, int startIndex, int size) {
            this.startIndex = startIndex;
            this.size = size;
            this.content = (T) content;
            // Range rejects a negative start or a non-positive size with IllegalArgumentException.
            // For example, startIndex 0 with size 0 fails at the second check.
            if (!(startIndex >= 0)) {
                throw new IllegalArgumentException(
                        v_2.j("startIndex should be >= 0, but was ", startIndex)
                                .toString());
            }
            if (!(size > 0)) {
                throw new IllegalArgumentException(
                        v_2.j("size should be >0, but was ", size)
                                .toString());
            }
        }
    }
}
