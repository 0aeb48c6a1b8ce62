/*
 * Abstract writer whose subclasses define how one value is written to an AudioDevice.
 */
package app.sequence;

import audio.AudioDevice;

public abstract class ValueWriter<T> {
    public abstract void writeTo(Object value, AudioDevice writer);
}
