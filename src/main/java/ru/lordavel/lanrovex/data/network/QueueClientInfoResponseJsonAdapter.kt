package ru.lordavel.lanrovex.data.network

import eg.d0_2
import eg.h0_2
import eg.t_2
import eg.w_2
import json.nullsafe.b_2
import java.lang.reflect.Constructor
import java.util.Date
import yj.z_2

class QueueClientInfoResponseJsonAdapter(
    moshi: h0_2,
) : t_2<QueueClientInfoResponse>() {

    /**
     * This is the only key, so it is index 0.
     */
    private val options: w_2.a_2 = w_2.a_2.a("Date")

    private val dateAdapter: t_2<Date?> = moshi.c(
        Date::class.java,
        z_2.a,
        "date",
    )

    @Volatile
    private var constructorRef: Constructor<QueueClientInfoResponse>? = null

    override fun a(reader: w_2): QueueClientInfoResponse? {
        reader.c()
        var date: Date? = null
        // Reading the property clears its bit; a set bit means its default is used.
        var mask: Int = -1
        while (reader.B()) {
            when (reader.b0(options)) {
                -1 -> {
                    reader.d0()
                    reader.e0()
                }
                0 -> {
                    date = dateAdapter.a(reader)
                    // A JSON null still clears the bit, so null is passed as read rather than as
                    // the default.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.j()
        // With one property, 0xFFFFFFFE means "Date" was read, even as null. Any other mask means
        // the key was absent and the default applies through the reflective constructor.
        return if (mask == 0xFFFFFFFE.toInt()) {
            QueueClientInfoResponse(date = date)
        } else {
            // The parameters are date, the int mask and b_2.c, matching newInstance below.
            val localConstructor: Constructor<QueueClientInfoResponse> = this.constructorRef
                ?: QueueClientInfoResponse::class.java.getDeclaredConstructor(
                    Date::class.java,
                    Int::class.javaPrimitiveType,
                    b_2.c,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                date,
                mask,
                null,
            )
        }
    }

    override fun g(writer: d0_2, value_: QueueClientInfoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.E("Date")
        dateAdapter.g(writer, value_.date)
        writer.z()
    }

    override fun toString(): String =
        StringBuilder(45).apply {
            append("GeneratedJsonAdapter(")
            append("QueueClientInfoResponse")
            append(')')
        }.toString()
}
