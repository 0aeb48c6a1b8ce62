package app.json;

import app.di2.AppModule;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import okio.BufferedSource;

import app.data.BufferedSourceJsonAdapter;
import app.data.EnumJsonAdapterFactory;

import ru.taltevik.core.data.network.DateJsonAdapter;
import ru.taltevik.core.data.network.RawJson;

/**
 * Assembles a Moshi.Builder holding a RawJson-qualified adapter, the annotated methods of
 * DateJsonAdapter and the enum factory. get() returns the builder itself, not a built instance.
 */
public final class AdapterFactoryProvider implements Provider<Moshi.Builder> {
    public final AppModule module;

    public AdapterFactoryProvider(AppModule module) {
        this.module = module;
    }

    /**
     * Each call makes a new builder and new adapter instances, and nothing is cached between
     * calls.
     */
    @Override
    public final Moshi.Builder get() {
        AppModule jsonModule = this.module;
        // getClass() throws NullPointerException when module is null, so a missing module fails
        // before any setup.
        jsonModule.getClass();
        Moshi.Builder builder = new Moshi.Builder();
        // Added first, ahead of the method-based and enum adapters: a BufferedSource qualified with
        // RawJson is read as raw JSON. Moshi rejects RawJson unless it is a @JsonQualifier without
        // elements.
        builder.add(BufferedSource.class, RawJson.class, new BufferedSourceJsonAdapter());
        // Moshi registers the @ToJson and @FromJson methods of DateJsonAdapter, and throws when it
        // has none.
        builder.add(new DateJsonAdapter());
        // The enum factory is registered last, after the method-based adapter.
        builder.add(EnumJsonAdapterFactory.INSTANCE);
        return builder;
    }
}
