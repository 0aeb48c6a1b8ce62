/*
 * Builds a new view model on every get, picking the class by kind and filling its four constructor
 * slots from the four providers in order. The same slots mean different repositories for each
 * kind.
 */
package protocol;

import app.garsalix.Lanvoto1MeasurementViewModel;
import app.helper.NetworkErrorHandler;
import app.monitoring.MonitoringRepository;
import app.profile.repository.ProfileRepository;
import app.state.UiState;
import httperror.HttpErrorHandler;
import javax.inject.Provider;
import repository.DataRepository;
import repository.FileRepository;

/**
 * Builds the view model selected by kind from four providers: 0 the protocol screen's, 1 the
 * Lanvoto measurement's. A new object on every call.
 */
public final class ProtocolFactory implements Provider<Object> {
    /**
     * The providers are typed only as wildcards and each value is cast when get runs. A provider
     * of the wrong type therefore fails there with ClassCastException, not at construction.
     */
    private final Provider<?> first;
    private final Provider<?> second;
    private final Provider<?> third;
    private final Provider<?> fourth;
    private final int kind;

    public ProtocolFactory(Provider<?> first, Provider<?> second, Provider<?> third, Provider<?> fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // Only 0 selects ProtocolViewModel; every other kind value builds the measurement model.
        if (kind == 0) {
            return new ProtocolViewModel((FileRepository) first.get(), (DataRepository) second.get(),
                    (NetworkErrorHandler) third.get(), (ProfileRepository) fourth.get());
        }
        return new Lanvoto1MeasurementViewModel((HttpErrorHandler) first.get(), (DataRepository) second.get(),
                (MonitoringRepository) third.get(), (UiState) fourth.get());
    }
}
