/*
 * Provider that builds a fresh UiState on every get call. The holder shares one factory instance,
 * not one state.
 */
package app.state;

import javax.inject.Provider;

public final class UiStateFactory implements Provider<UiState> {

    @Override
    public final UiState get() {
        return new UiState();
    }

    public static final class UiStateFactoryHolder {
        public static final UiStateFactory INSTANCE = new UiStateFactory();
    }
}
