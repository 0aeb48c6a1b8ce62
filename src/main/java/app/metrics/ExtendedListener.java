/*
 * Adds a finish callback to the ProtocolListener lifecycle callbacks.
 */
package app.metrics;

public interface ExtendedListener extends ProtocolListener {
    void onFinished();
}
