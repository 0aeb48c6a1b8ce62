/*
 * Acts as an injection provider whose behaviour is fixed by which constructor built it, recorded
 * in type. Each get call asks the stored providers again instead of caching, so every mapper it
 * returns is a new instance.
 */
package app.mapper

import android.content.Context
import repository.StateChildProfileRepository
import com.squareup.moshi.Moshi
import javax.inject.Provider

class DependencyProvider : Provider<Any> {
    val type: Int
    val provider: Provider<*>
    val dependency: Any

    /**
     * The Moshi provider goes into provider and the Context provider into dependency; both are
     * resolved only when get runs.
     */
    constructor(moshiProvider: Provider<Moshi>, contextProvider: Provider<Context>) {
        this.type = 0
        this.provider = moshiProvider
        this.dependency = contextProvider
    }

    /**
     * module is stored but get never reads it for this type.
     */
    constructor(module: Any, repositoryProvider: Provider<StateChildProfileRepository>) {
        this.type = 1
        this.dependency = module
        this.provider = repositoryProvider
    }

    // type 0 builds the consultation event mapper, any other type hands out the child profile repository
    override fun get(): Any {
        return when(this.type) {
            0 -> {
                val moshi = this.provider.get() as Moshi
                // dependency holds the Context provider here, so it is cast back to Provider
                // before being asked for the Context.
                val context = (this.dependency as Provider<*>).get() as Context
                ConsultationEventMapper(context, moshi)
            }
            else -> this.provider.get() as StateChildProfileRepository
        }
    }
}
