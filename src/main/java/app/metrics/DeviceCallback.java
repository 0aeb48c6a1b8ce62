/*
 * Callbacks a client implements to hear about connection, session, device, start, stop and error
 * events.
 */
package app.metrics;

public interface DeviceCallback {
    void onConnect();

    void onDisconnect();

    void onSession(MeasurementSession meas);

    void onDevice(DeviceInfo device);

    void onReady(MeasurementSession meas);

    void onStart();

    void onStop();

    void onDeviceChanged(DeviceInfo device);

    void onError();
}
