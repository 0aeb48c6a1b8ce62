package apiholder;

import app.callapi.CallApi;
import javax.inject.Provider;

/**
 * Factory for creating ApiServiceHolder instances.
 */
public final class CacheFactory implements Provider {

    public final Provider<CallApi> source;

    public CacheFactory(Provider<CallApi> source) {
        this.source = source;
    }

    /**
     * Creates ApiServiceHolder instance with CallApi dependency
     * 
     * @return ApiServiceHolder
     */
    @Override
    public final Object get() {
        // Each call builds a new ApiServiceHolder around the CallApi the source gives at that
        // moment.
        return new ApiServiceHolder(source.get());
    }
}
