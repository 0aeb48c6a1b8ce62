/*
 * Serves one of two objects depending on index. Index 0 builds a NetworkErrorHandler, and any
 * other value builds a MonitoringDetailsViewModel. Both providers are untyped, so a provider
 * yielding the wrong type fails with ClassCastException only when get() runs.
 */
package app.helper;

import android.content.Context;

import com.squareup.moshi.Moshi;

import httperror.HttpErrorHandler;

import monitoring.details.MonitoringDetailsViewModel;

import repository.DataRepository;

import javax.inject.Provider;

public final class DualProvider implements Provider {
    @Override
    public final Object get() {
        switch (index) {
            case 0:
                // For index 0, contextProvider must yield a Context and dataProvider a
                // Moshi.
                return new NetworkErrorHandler(((Context) contextProvider.get()), ((Moshi) dataProvider.get()));
            default:
                // For any nonzero index, the same two providers must instead yield a
                // DataRepository and an HttpErrorHandler.
                return new MonitoringDetailsViewModel(((DataRepository) contextProvider.get()), ((HttpErrorHandler) dataProvider.get()));
        }
    }
    
    public final int index;
    public final Provider contextProvider;
    public final Provider dataProvider;
    
    public DualProvider(Provider contextProvider, Provider dataProvider, int index) {
        super();
        this.index = index;
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
    }
}
