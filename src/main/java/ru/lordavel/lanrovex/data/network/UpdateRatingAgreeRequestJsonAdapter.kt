package ru.lordavel.lanrovex.data.network

import eg.d0_2
import eg.h0_2
import eg.t_2
import eg.w_2

import json.nullsafe.b_2

internal class UpdateRatingAgreeRequestJsonAdapter(moshi: h0_2) : t_2<UpdateRatingAgreeRequest>() {
    private val options: w_2.a_2 =
			w_2.a_2.a("isShowSurveys")

    private val booleanAdapter: t_2<Boolean> = moshi.c(Boolean::class.javaPrimitiveType, emptySet(), "isShowSurveys")

    /**
     * Capacity 46 is the exact length: 21 for "GeneratedJsonAdapter(", 24 for the class name and 1
     * for ')'.
     */
    override fun toString(): String = buildString(46) {
			append("GeneratedJsonAdapter(").append("UpdateRatingAgreeRequest").append(')') }

    override fun a(reader: w_2): UpdateRatingAgreeRequest {
			var isShowSurveys: Boolean? = null
        reader.c()

        while (reader.B()) {
            // Index 0 is the position of "isShowSurveys" in options, so the two must stay in the
            // same order.
            when (reader.b0(options)) {
                -1 -> {
                    reader.d0()
                    reader.e0()
                }
                0 -> isShowSurveys = booleanAdapter.a(reader) ?:
                        throw b_2.n("isShowSurveys", "isShowSurveys", reader)
            }
        }
        reader.j()
        // isShowSurveys has no default, so a missing key fails here instead of becoming false.
        return UpdateRatingAgreeRequest(
            isShowSurveys = isShowSurveys ?: throw b_2.h("isShowSurveys", "isShowSurveys", reader)
        )
    }

    override fun g(writer: d0_2, value: UpdateRatingAgreeRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.E("isShowSurveys")
        booleanAdapter.g(writer, value.isShowSurveys)
        writer.z()
    }
}
