package app.ble;

/**
 * Ignores every value and error it receives.
 */
public final class EmptyDataCallback extends y7.c_2 {

    @Override
    public final void c() {
    }

    @Override
    public final void a(byte[] bytes) {
    }

    @Override
    public final void b(a8.a_2 bleError) {
    }
}
