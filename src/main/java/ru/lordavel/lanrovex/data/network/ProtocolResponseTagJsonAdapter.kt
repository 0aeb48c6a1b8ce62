package ru.lordavel.lanrovex.data.network

import eg.d0_2
import eg.h0_2
import eg.t_2
import eg.w_2
import json.nullsafe.b_2
import java.lang.reflect.Constructor
import yj.z_2

class ProtocolResponseTagJsonAdapter(
    moshi: h0_2,
) : t_2<ProtocolResponseTag>() {

    /**
     * Index 0 is "id" and 1 is "title". The branches and mask bits follow this order.
     */
    private val options: w_2.a_2 = w_2.a_2.a(
        "id",
        "title",
    )

    private val longAdapter: t_2<Long?> = moshi.c(
        Long::class.javaObjectType,
        z_2.a,
        "id",
    )

    private val stringAdapter: t_2<String?> = moshi.c(
        String::class.java,
        z_2.a,
        "title",
    )

    @Volatile
    private var constructorRef: Constructor<ProtocolResponseTag>? = null

    override fun a(reader: w_2): ProtocolResponseTag? {
        var title: String? = null
        reader.c()
        var id: Long? = null
        // Each property read clears its bit; any bit still set means its default is used.
        var mask: Int = -1
        while (reader.B()) {
            when (reader.b0(options)) {
                -1 -> {
                    reader.d0()
                    reader.e0()
                }
                0 -> {
                    id = longAdapter.a(reader)
                    // A JSON null for "id" still clears bit 0, so null is taken as read rather
                    // than as the default.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    title = stringAdapter.a(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.j()
        // 0xFFFFFFFC means both bits were cleared, so both keys were present. If only "title" was
        // read, the mask is 0xFFFFFFFE and id comes from its default through the reflective
        // constructor.
        return if (mask == 0xFFFFFFFC.toInt()) {
            ProtocolResponseTag(
                id = id,
                title = title,
            )
        } else {
            // This is looked up once and cached. The parameters are id, title, the int mask and
            // b_2.c, matching newInstance below.
            val localConstructor: Constructor<ProtocolResponseTag> = this.constructorRef
                ?: ProtocolResponseTag::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    b_2.c,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                id,
                title,
                mask,
                null,
            )
        }
    }

    override fun g(writer: d0_2, value_: ProtocolResponseTag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.E("id")
        longAdapter.g(writer, value_.id)
        writer.E("title")
        stringAdapter.g(writer, value_.title)
        writer.z()
    }

    override fun toString(): String =
        StringBuilder(41).apply {
            append("GeneratedJsonAdapter(")
            append("ProtocolResponseTag")
            append(')')
        }.toString()
}
