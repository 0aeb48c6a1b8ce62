package app.ble;

/**
 * Ignores every value and error it receives.
 */
public final class EmptyNotifyCallback extends y7.h_2 {

    @Override
    public final void b(byte[] bytes) {
    }

    @Override
    public final void a(a8.a_2 bleError) {
    }
}
