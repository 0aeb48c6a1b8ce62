package ru.lordavel.lanrovex.data.network

import eg.d0_2
import eg.h0_2
import eg.t_2
import eg.w_2

import json.nullsafe.b_2

internal class UserInfoRequestJsonAdapter(moshi: h0_2) : t_2<UserInfoRequest>() {
    private val options: w_2.a_2 =
			w_2.a_2.a("user_info")

    private val bodyAdapter: t_2<RegionSnilsRequest> = moshi.c(RegionSnilsRequest::class.java, emptySet(), "body")

    /**
     * 37 = 21 for "GeneratedJsonAdapter(" + 15 for "UserInfoRequest" + 1 for ')'.
     */
    override fun toString(): String = buildString(37) {
			append("GeneratedJsonAdapter(").append("UserInfoRequest").append(')') }

    override fun a(reader: w_2): UserInfoRequest {
			var body: RegionSnilsRequest? = null
        reader.c()

        while (reader.B()) {
            when (reader.b0(options)) {
                -1 -> {
                    reader.d0()
                    reader.e0()
                }
                // An explicit JSON null for "user_info" is rejected here because body is not
                // nullable.
                0 -> body = bodyAdapter.a(reader) ?:
                        throw b_2.n("body", "user_info", reader)
            }
        }
        reader.j()
        // A body absent from the object fails here, since there is no default to fall back on.
        return UserInfoRequest(
            body = body ?: throw b_2.h("body", "user_info", reader)
        )
    }

    override fun g(writer: d0_2, value: UserInfoRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.E("user_info")
        bodyAdapter.g(writer, value.body)
        writer.z()
    }
}
