/*
 * Converts PriceHistoryResponse to and from a JSON object holding an optional paymentType and a
 * required history list of HistoryItemResponse. Unlike the sibling adapters, it keeps no mask and
 * no reflective constructor. fromJson calls the primary constructor directly and passes null when
 * paymentType is absent. history must be present and non-null, or fromJson throws.
 */
package ru.lordavel.lanrovex.data.network.createconsultation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.model.PaymentType
import ru.lordavel.lanrovex.data.network.createconsultation.ConsultationPriceResponse.HistoryItemResponse
import ru.lordavel.lanrovex.data.network.createconsultation.ConsultationPriceResponse.PriceHistoryResponse

internal class ConsultationPriceResponse_PriceHistoryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PriceHistoryResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("paymentType", "history")

    /**
     * An absent paymentType key leaves the value null.
     */
    private val paymentTypeAdapter: JsonAdapter<PaymentType?> = moshi.adapter(
        PaymentType::class.java,
        setOf(),
        "paymentType"
    )
    /**
     * Elements are read by whatever adapter Moshi returns for HistoryItemResponse.
     */
    private val historyAdapter: JsonAdapter<List<HistoryItemResponse>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, HistoryItemResponse::class.java),
        setOf(),
        "history"
    )

    override fun fromJson(reader: JsonReader): PriceHistoryResponse {
        var paymentType: PaymentType? = null
        var history: List<HistoryItemResponse>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    paymentType = paymentTypeAdapter.fromJson(reader)
                }

                // A JSON null is an error here, while an empty array is accepted and produces an
                // empty history.
                1 -> {
                    history = historyAdapter.fromJson(reader)
                    if (history == null) {
                        throw Util.unexpectedNull(
                            "history",
                            "history",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()

        // An absent history key throws missingProperty only after the whole object has been
        // consumed.
        return PriceHistoryResponse(
            paymentType = paymentType,
            history = history
                ?: throw Util.missingProperty(
                    "history",
                    "history",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: PriceHistoryResponse?) {
        val value = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("paymentType")
        paymentTypeAdapter.toJson(writer, value.paymentType)

        writer.name("history")
        historyAdapter.toJson(writer, value.history)

        writer.endObject()
    }

    override fun toString(): String {
        // 68 is the exact result length: 21 + 46 + 1 characters.
        return buildString(68) {
            append("GeneratedJsonAdapter(")
            append("ConsultationPriceResponse.PriceHistoryResponse")
            append(')')
        }
    }
}
