/*
 * Creates a StateChildProfileRepository when variant is 0 and a FeedbackViewModel for any other
 * value, each from four untyped providers read in order from first to fourth.
 */
package repository;

import android.app.Application;
import android.content.res.Resources;
import api.StateApiService;
import app.mapper.ChildProfileMapper;
import app.state2.FeedbackViewModel;
import com.squareup.moshi.Moshi;
import httperror.HttpErrorHandler;
import javax.inject.Provider;
import toast.ToastDispatcher;

public final class ViewModelFactory implements Provider {

    public final int variant;
    public final Provider first;
    public final Provider fourth;
    public final Provider second;
    public final Provider third;

    /**
     * Parameters are stored by name, so the field declaration order, which puts fourth before
     * second, has no effect.
     */
    public ViewModelFactory(Provider first, Provider second, Provider third, Provider fourth, int variant) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.variant = variant;
    }

    @Override
    public final Object get() {
        // The same four providers stand for different types in each variant; for example, first
        // supplies Application for 0 and Resources otherwise. A mismatch shows up as
        // ClassCastException when get() casts.
        switch (variant) {
            case 0:
                return new StateChildProfileRepository(
                    (Application) first.get(),
                    (Moshi) second.get(),
                    (StateApiService) third.get(),
                    (ChildProfileMapper) fourth.get()
                );
            default:
                return new FeedbackViewModel(
                    (Resources) first.get(),
                    (DataRepository) second.get(),
                    (HttpErrorHandler) third.get(),
                    (ToastDispatcher) fourth.get()
                );
        }
    }
}
