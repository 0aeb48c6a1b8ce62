package app.di2

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import javax.inject.Provider

class MoshiProvider(
    private val module: AppModule,
    private val moshiBuilderProvider: Provider<Moshi.Builder>
) : Provider<Moshi> {

    /**
     * The reflective Kotlin adapter factory is added last, after the builder's own adapters.
     */
    override fun get(): Moshi {
        val moshiBuilder = moshiBuilderProvider.get()
        moshiBuilder.add(KotlinJsonAdapterFactory())
        return moshiBuilder.build()
    }
}
