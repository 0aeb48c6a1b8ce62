/*
 * Indication callback whose success, data and failure handlers all do nothing, so any data given
 * to it is dropped.
 */
package app.ble;

public final class EmptyDataCallback extends blecallback.IndicateCallback {

    @Override
    public final void onIndicateSuccess() {
    }

    @Override
    public final void onCharacteristicChanged(byte[] bytes) {
    }

    @Override
    public final void onIndicateFailure(bleexception.BleException bleError) {
    }
}
