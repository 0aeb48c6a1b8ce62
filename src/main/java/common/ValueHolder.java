/*
 * The constructor ignores kind; value starts null and is set directly.
 */
package common;

/**
 * A mutable slot for one value (AudioPipeline keeps its AudioTrack in one).
 */
public final class ValueHolder {
    public Object value;

    public ValueHolder(int kind) {
    }
}
