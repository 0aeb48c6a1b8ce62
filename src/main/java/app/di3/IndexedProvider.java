package app.di3;

import android.content.res.Resources;

import httperror.HttpErrorHandler;
import analytics2.AnalyticsEventHelper;
import repository.CommercialRepository;
import app.toast.ToastDispatcher;
import eg.h0_2;

/**
 * One class serves two bindings, with index choosing what get() creates. The raw providers must
 * supply the types cast for that index, or get() throws ClassCastException.
 */
public final class IndexedProvider implements wj.a_2 {
    public final wj.a_2 firstProvider;
    public final int index;
    public final wj.a_2 secondProvider;
    public final wj.a_2 thirdProvider;

    @Override
    public final Object get() {
        int selectedIndex = this.index;
        wj.a_2 third = this.thirdProvider;
        wj.a_2 second = this.secondProvider;
        wj.a_2 first = this.firstProvider;
        switch (selectedIndex) {
            // Index 0 reads its three dependencies from first, second and third, then passes them
            // to the constructor in reverse order.
            case 0: {
                HttpErrorHandler httpErrorHandler = (HttpErrorHandler) first.get();
                CommercialRepository commercialRepository = (CommercialRepository) second.get();
                AnalyticsEventHelper analyticsEventHelper = (AnalyticsEventHelper) third.get();
                return new AnalyticsViewModel(analyticsEventHelper, commercialRepository, httpErrorHandler);
            }
            // Every index other than 0, negatives included, builds an HttpErrorHandler.
            default:
                return new HttpErrorHandler((Resources) first.get(), (ToastDispatcher) second.get(), (h0_2) third.get());
        }
    }

    /**
     * index is the last argument, after the three providers.
     */
    public IndexedProvider(wj.a_2 firstProvider, wj.a_2 secondProvider, wj.a_2 thirdProvider, int index) {
        this.index = index;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }
}
