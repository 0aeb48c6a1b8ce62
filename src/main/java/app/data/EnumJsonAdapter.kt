package app.data

import eg.d0_2
import eg.p_2
import eg.t_2
import eg.w_2
import java.util.Arrays
import java.util.Collections

class EnumJsonAdapter<T : Enum<T>>(private val enumType: Class<T>) : t_2<T>() {
    private val constants: Array<T> = this.enumType.enumConstants
    private val names = arrayOfNulls<String?>(this.constants.size)
    private val options: w_2.a_2

    /**
     * Each constant's JSON name is its p_2 annotation name if it has one, otherwise its Kotlin
     * name. Names are kept in ordinal order.
     */
    init {
        try {
            this.constants.forEachIndexed { index, value ->
                val field = this.enumType.getField(value.name)
                field.getAnnotation(p_2::class.java)?.let {
                    this.names[index] = it.name
                } ?: run {
                    this.names[index] = value.name
                }
            }
            this.options = w_2.a_2.a(*this.names)
        } catch (e: NoSuchFieldException) {
            throw AssertionError("Missing field in ${this.enumType.name}", e)
        }
    }

    // Unknown names are read as null.
    override fun a(reader: w_2): T? {
        // options was built from names in constant order, so the matched index is also the
        // constant's index.
        val index = Collections.unmodifiableList(Arrays.asList(*this.options.a)).indexOf(reader.T())
        return if (index != -1) this.constants[index] else null
    }

    override fun g(writer: d0_2, value: T?) {
        // A null value throws here.
        writer.V(this.names[value!!.ordinal])
    }

    override fun toString(): String = "JsonAdapter(${this.enumType.name})"
}
