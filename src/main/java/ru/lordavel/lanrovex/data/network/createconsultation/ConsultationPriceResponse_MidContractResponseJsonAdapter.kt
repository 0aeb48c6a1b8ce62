/*
 * Maps MidContractResponse to and from a JSON object of four optional keys. The two strings share
 * one String adapter and the two numbers share one Long adapter. fromJson clears one mask bit per
 * key read and calls the primary constructor when all four keys appeared. Otherwise it calls a
 * reflectively found defaults constructor cached in constructorRef. Unknown keys are skipped, and
 * toJson writes the four keys in options order.
 */
package ru.lordavel.lanrovex.data.network.createconsultation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.lordavel.lanrovex.data.network.createconsultation.ConsultationPriceResponse.MidContractResponse
import java.lang.reflect.Constructor

internal class ConsultationPriceResponse_MidContractResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MidContractResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "phoneNumber",
        "contractId",
        "contractBalance",
        "termsOfAgreementText"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(),
        "phoneNumber"
    )
    /**
     * Used for both contractId and contractBalance. A value that is not an integer within Long
     * range makes reading fail.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        setOf(),
        "contractId"
    )

    @Volatile
    private var constructorRef: Constructor<MidContractResponse>? = null

    override fun fromJson(reader: JsonReader): MidContractResponse {
        var phoneNumber: String? = null
        var contractId: Long? = null
        var contractBalance: Long? = null
        var termsOfAgreementText: String? = null

        // The bits are phoneNumber 1, contractId 2, contractBalance 4 and termsOfAgreementText 8.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    phoneNumber = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    contractId = longAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    contractBalance = longAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    termsOfAgreementText = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF0 means all four low bits were cleared. Example: a body with only phoneNumber
        // and contractId gives mask 0xFFFFFFFC, so the defaults constructor supplies
        // contractBalance and termsOfAgreementText.
        if (mask == 0xFFFFFFF0.toInt()) {
            return MidContractResponse(
                phoneNumber = phoneNumber,
                contractId = contractId,
                contractBalance = contractBalance,
                termsOfAgreementText = termsOfAgreementText
            )
        }

        // The signature lists the four property types in declaration order, then the Int mask and
        // the marker type. It must stay in step with the properties of MidContractResponse.
        val localConstructorRef = constructorRef
            ?: MidContractResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

        // The mask goes in after the four properties; the final null occupies the marker
        // parameter.
        return localConstructorRef.newInstance(
            phoneNumber,
            contractId,
            contractBalance,
            termsOfAgreementText,
            mask,
            null
        )
    }

    /**
     * Throws on a null argument; callers that write nullable values wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: MidContractResponse?) {
        val value = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)

        writer.name("contractId")
        longAdapter.toJson(writer, value.contractId)

        writer.name("contractBalance")
        longAdapter.toJson(writer, value.contractBalance)

        writer.name("termsOfAgreementText")
        stringAdapter.toJson(writer, value.termsOfAgreementText)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 67 matches the built text: 21 + 45 + 1 characters.
        return buildString(67) {
            append("GeneratedJsonAdapter(")
            append("ConsultationPriceResponse.MidContractResponse")
            append(')')
        }
    }
}
