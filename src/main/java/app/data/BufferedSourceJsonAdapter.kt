package app.data

import eg.d0_2
import eg.t_2
import eg.w_2
import tn.e_2
import tn.i_2

class BufferedSourceJsonAdapter : t_2<i_2>() {
    override fun a(reader: w_2) = reader.P().c()

    override fun g(writer: d0_2, value: i_2?) {
        // Null and non-null values take separate paths; only the non-null path can throw for a
        // map-key position.
        when (value) {
            null -> writer.D(null)
            else -> {
                // The buffer is filled before the key-position check runs.
                val buffer = e_2()
                buffer.q0(value)
                // A raw value cannot be written where an object key is expected.
                if (writer.g) {
                    throw IllegalStateException(
                        "BufferedSource cannot be used as a map key in JSON at path " + writer.B()
                    )
                }
                writer.X().use(buffer::m)
            }
        }
    }
}
