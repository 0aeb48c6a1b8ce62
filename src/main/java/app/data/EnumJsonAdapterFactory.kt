/*
 * Supplies the enum adapter for plain enum classes with no qualifier annotations, and returns null
 * for any other type so Moshi tries its next factory.
 */
package app.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

object EnumJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (annotations.isNotEmpty()) null else (type as? Class<*>)?.takeIf(Class<*>::isEnum)?.let { it ->
            @Suppress("UNCHECKED_CAST")
            EnumJsonAdapter(it as Class<Nothing>).nullSafe()
        }
}
