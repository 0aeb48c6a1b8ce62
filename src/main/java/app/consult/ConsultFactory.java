package app.consult;

import httperror.HttpErrorHandler;
import repository.EcgSessionHolder;

/**
 * Creates a fresh EcgViewModel on each get call, asking for the session holder before the error
 * handler.
 */
public final class ConsultFactory implements wj.a_2 {
    public final wj.a_2<EcgSessionHolder> firstProvider;
    public final wj.a_2<HttpErrorHandler> secondProvider;

    public ConsultFactory(final wj.a_2<EcgSessionHolder> firstProvider,
                          final wj.a_2<HttpErrorHandler> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
	public Object get() {
        return new EcgViewModel(firstProvider.get(), secondProvider.get());
    }
}
