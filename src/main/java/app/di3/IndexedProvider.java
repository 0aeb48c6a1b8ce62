/*
 * Builds one of two objects depending on an index fixed at construction: 0 yields an
 * AnalyticsViewModel, and any other value yields an HttpErrorHandler. The three providers are
 * untyped and cast inside get(), so what each must supply depends on the index.
 */
package app.di3;

import android.content.res.Resources;

import httperror.HttpErrorHandler;
import analytics2.AnalyticsEventHelper;
import repository.CommercialRepository;
import toast.ToastDispatcher;
import com.squareup.moshi.Moshi;

public final class IndexedProvider implements javax.inject.Provider {
    public final javax.inject.Provider firstProvider;
    public final int index;
    public final javax.inject.Provider secondProvider;
    public final javax.inject.Provider thirdProvider;

    @Override
    public final Object get() {
        int selectedIndex = this.index;
        javax.inject.Provider third = this.thirdProvider;
        javax.inject.Provider second = this.secondProvider;
        javax.inject.Provider first = this.firstProvider;
        switch (selectedIndex) {
            case 0: {
                // For index 0 the providers must supply, in order, HttpErrorHandler,
                // CommercialRepository and AnalyticsEventHelper; any other type throws
                // ClassCastException here.
                HttpErrorHandler httpErrorHandler = (HttpErrorHandler) first.get();
                CommercialRepository commercialRepository = (CommercialRepository) second.get();
                AnalyticsEventHelper analyticsEventHelper = (AnalyticsEventHelper) third.get();
                // The constructor takes these values in the reverse of the provider order.
                return new AnalyticsViewModel(analyticsEventHelper, commercialRepository, httpErrorHandler);
            }
            // Every index other than 0, negative ones included, ends here, needing Resources,
            // ToastDispatcher and Moshi from the first, second and third providers.
            default:
                return new HttpErrorHandler((Resources) first.get(), (ToastDispatcher) second.get(), (Moshi) third.get());
        }
    }

    public IndexedProvider(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider, javax.inject.Provider thirdProvider, int index) {
        this.index = index;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }
}
