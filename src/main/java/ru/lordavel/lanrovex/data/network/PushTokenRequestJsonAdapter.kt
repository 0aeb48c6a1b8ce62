package ru.lordavel.lanrovex.data.network

import eg.d0_2
import eg.h0_2
import eg.t_2
import eg.w_2
import json.nullsafe.b_2
import yj.z_2

class PushTokenRequestJsonAdapter(
    moshi: h0_2,
) : t_2<PushTokenRequest>() {

    private val options: w_2.a_2 = w_2.a_2.a(
        "deviceId",
        "applicationType",
        "clientPlatform",
    )

    /**
     * There is no mask or reflective constructor here, because the class has no defaults and every
     * property must be read.
     */
    private val stringAdapter: t_2<String> = moshi.c(
        String::class.java,
        z_2.a,
        "pushToken",
    )

    /**
     * This one adapter serves both applicationType and clientPlatform.
     */
    private val intAdapter: t_2<Int> = moshi.c(
        Int::class.java,
        z_2.a,
        "applicationType",
    )

    override fun a(reader: w_2): PushTokenRequest? {
        reader.c()
        var pushToken: String? = null
        var applicationType: Int? = null
        var clientPlatform: Int? = null
        while (reader.B()) {
            when (reader.b0(options)) {
                -1 -> {
                    reader.d0()
                    reader.e0()
                }
                // An explicit JSON null fails at once, reporting the property name together with
                // its JSON key "deviceId".
                0 -> pushToken = stringAdapter.a(reader) ?: throw b_2.n(
                    "pushToken",
                    "deviceId",
                    reader,
                )
                1 -> applicationType = intAdapter.a(reader) ?: throw b_2.n(
                    "applicationType",
                    "applicationType",
                    reader,
                )
                2 -> clientPlatform = intAdapter.a(reader) ?: throw b_2.n(
                    "clientPlatform",
                    "clientPlatform",
                    reader,
                )
            }
        }
        reader.j()
        // A key that never appeared fails here, after the whole object is consumed. A repeated key
        // simply overwrites the earlier value.
        return PushTokenRequest(
            pushToken = pushToken ?: throw b_2.h(
                "pushToken",
                "deviceId",
                reader,
            ),
            applicationType = applicationType ?: throw b_2.h(
                "applicationType",
                "applicationType",
                reader,
            ),
            clientPlatform = clientPlatform ?: throw b_2.h(
                "clientPlatform",
                "clientPlatform",
                reader,
            ),
        )
    }

    override fun g(writer: d0_2, value_: PushTokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.E("deviceId")
        stringAdapter.g(writer, value_.pushToken)
        writer.E("applicationType")
        intAdapter.g(writer, value_.applicationType)
        writer.E("clientPlatform")
        intAdapter.g(writer, value_.clientPlatform)
        writer.z()
    }

    override fun toString(): String =
        StringBuilder(38).apply {
            append("GeneratedJsonAdapter(")
            append("PushTokenRequest")
            append(')')
        }.toString()
}
