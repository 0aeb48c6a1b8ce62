package app.data

import eg.h0_2
import eg.t_2
import java.lang.reflect.Type

object EnumJsonAdapterFactory : t_2.a_2 {
    /**
     * Only unannotated plain enum classes get this adapter; every other type gets null.
     */
    override fun a(type: Type, annotations: Set<Annotation>, moshi: h0_2): t_2<*>? =
        if (annotations.isNotEmpty()) null else (type as? Class<*>)?.takeIf(Class<*>::isEnum)?.let { it ->
            @Suppress("UNCHECKED_CAST")
            EnumJsonAdapter(it as Class<Nothing>).e()
        }
}
