package app.state;

import inject.InstanceProvider;

public final class UiStateFactory implements InstanceProvider {

    /**
     * Returns a new UiState on every call; only the factory itself is shared.
     */
    @Override
    public final Object get() {
        return new UiState();
    }

    public static final class UiStateFactoryHolder {
        public static final UiStateFactory INSTANCE = new UiStateFactory();
    }
}
