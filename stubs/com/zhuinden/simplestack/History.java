// Stand-in for simple-stack's com.zhuinden.simplestack.History (not served here): an unmodifiable list of keys,
// the root first and the top last.
package com.zhuinden.simplestack;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class History<T> extends AbstractList<T> {
    private final List<T> keys;

    private History(List<T> keys) {
        this.keys = Collections.unmodifiableList(new ArrayList<>(keys));
    }

    @SafeVarargs
    public static <T> History<T> of(T... keys) {
        return new History<>(Arrays.asList(keys));
    }

    @SuppressWarnings("unchecked")
    public static <T> History<T> from(List<?> keys) {
        return new History<>((List<T>) keys);
    }

    public static Builder builderFrom(List<?> keys) {
        return new Builder().addAll(keys);
    }

    @Override
    public T get(int index) {
        return keys.get(index);
    }

    @Override
    public int size() {
        return keys.size();
    }

    /** The top key, or null when the history is empty. */
    @SuppressWarnings("unchecked")
    public <K> K top() {
        return keys.isEmpty() ? null : (K) keys.get(keys.size() - 1);
    }

    public static final class Builder {
        private final List<Object> keys = new ArrayList<>();

        public Builder add(Object key) {
            keys.add(key);
            return this;
        }

        public Builder addAll(Collection<?> keys) {
            this.keys.addAll(keys);
            return this;
        }

        public <T> History<T> build() {
            return History.from(keys);
        }
    }
}
