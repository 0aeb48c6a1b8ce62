/*
 * Lifecycle callbacks for a session, on top of ProtocolListener's methods.
 */
package app.metrics;

public interface SessionObserver extends ProtocolListener {
    void onBegin();
    void onFinish();

    void onClear();

    void onPrepare();

    void onRefresh();

    void onRelease();
}
