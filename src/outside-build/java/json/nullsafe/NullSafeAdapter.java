package json.nullsafe;

import json.ValueAdapter;
import json.ValueReader;
import json.ValueWriter;

/**
 * Wraps a value adapter so that null is handled before delegation. Reading consumes a null token
 * and returns null. Writing a null emits a null value. Every other value goes to the delegate.
 */
public final class NullSafeAdapter<T> extends ValueAdapter<T> {
    public final ValueAdapter<T> delegate;

    public NullSafeAdapter(ValueAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final T readNullable(ValueReader reader) {
        // Token 9 marks a null value: consume it and yield null.
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        return this.delegate.readNullable(reader);
    }

    @Override
    public final void writeNullable(ValueWriter writer, T t) {
        if (t == null) {
            writer.nullValue();
        } else {
            this.delegate.writeNullable(writer, t);
        }
    }

    /**
     * Appends .nullSafe() to the delegate's own text, so a delegate that prints as IntAdapter
     * shows as IntAdapter.nullSafe().
     */
    public final String toString() {
        return this.delegate + ".nullSafe()";
    }
}
