/*
 * Converts between JSON objects and ConsultationPriceResponse. It reads eleven named properties
 * and hands each value to an adapter obtained from the Moshi instance when this adapter is built.
 * fromJson records which of the first nine properties appeared in a bitmask. When all nine
 * appeared it calls the primary constructor; otherwise it passes the mask to a reflectively found
 * defaults constructor, so absent properties take their declared defaults. The two list properties
 * are required: a JSON null or an absent key ends parsing with an exception, and toJson writes all
 * eleven properties in the same order.
 */
package ru.lordavel.lanrovex.data.network.createconsultation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.model.PaymentType
import ru.lordavel.lanrovex.data.network.createconsultation.ConsultationPriceResponse.MidContractResponse
import ru.lordavel.lanrovex.data.network.createconsultation.ConsultationPriceResponse.PersonInfoResponse
import ru.lordavel.lanrovex.data.network.createconsultation.ConsultationPriceResponse.PriceHistoryResponse
import java.lang.reflect.Constructor

/**
 * Every sub-adapter is requested in the property initializers, so a type Moshi cannot adapt makes
 * constructing this adapter fail rather than the first parse.
 */
internal class ConsultationPriceResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsultationPriceResponse>() {

    /**
     * The order of names fixes the indexes that selectName returns in fromJson: index n matches
     * the n-th string here, so reordering entries means renumbering the when branches and the mask
     * bits together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "price",
        "showCreateContractPopup",
        "midContract",
        "personInfo",
        "contractDocumentSize",
        "contractDocumentUrl",
        "contractDocumentFileName",
        "allowAudio",
        "allowVideo",
        "allowedPaymentTypes",
        "priceHistory"
    )

    /**
     * The third argument is a field name that Moshi uses in lookup error messages; it does not
     * choose which JSON key is read.
     */
    private val priceAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        setOf(),
        "price"
    )
    /**
     * Shared by showCreateContractPopup, allowAudio and allowVideo, since all three are nullable
     * Booleans with no annotations.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        setOf(),
        "showCreateContractPopup"
    )
    private val midContractAdapter: JsonAdapter<MidContractResponse?> = moshi.adapter(
        MidContractResponse::class.java,
        setOf(),
        "midContract"
    )
    private val personInfoAdapter: JsonAdapter<PersonInfoResponse?> = moshi.adapter(
        PersonInfoResponse::class.java,
        setOf(),
        "personInfoResponse"
    )
    /**
     * Shared by the three contractDocument strings; the field name passed here only labels errors.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(),
        "contractDocumentSize"
    )
    /**
     * Typed non-null, yet fromJson still checks its result, because a JSON null makes the list
     * adapter return null.
     */
    private val paymentTypesAdapter: JsonAdapter<List<PaymentType>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PaymentType::class.java),
        setOf(),
        "allowedPaymentTypes"
    )
    private val priceHistoryAdapter: JsonAdapter<List<PriceHistoryResponse>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PriceHistoryResponse::class.java),
        setOf(),
        "priceHistory"
    )

    @Volatile
    private var constructorRef: Constructor<ConsultationPriceResponse>? = null

    /**
     * Each property stays null until its key is read, so a key that appears twice keeps the later
     * value.
     */
    override fun fromJson(reader: JsonReader): ConsultationPriceResponse {
        var price: Long? = null
        var showCreateContractPopup: Boolean? = null
        var midContract: MidContractResponse? = null
        var personInfo: PersonInfoResponse? = null
        var contractDocumentSize: String? = null
        var contractDocumentUrl: String? = null
        var contractDocumentFileName: String? = null
        var allowAudio: Boolean? = null
        var allowVideo: Boolean? = null
        var allowedPaymentTypes: List<PaymentType>? = null
        var priceHistory: List<PriceHistoryResponse>? = null

        // Bit n stands for the n-th option (price is bit 0, value 1; allowVideo is bit 8, value
        // 256). All bits start set, and a bit is cleared when its key is read, even when the value
        // is JSON null; only bits 0 to 8 are ever cleared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For unknown names both the name and its value are skipped, so the reader
                    // stays positioned at the next member.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    price = priceAdapter.fromJson(reader)
                    // Clearing the bit marks price as supplied, so the defaults path passes this
                    // value, null included, instead of the declared default.
                    mask = mask and 1.inv()
                }

                1 -> {
                    showCreateContractPopup = booleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    midContract = midContractAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    personInfo = personInfoAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    contractDocumentSize = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    contractDocumentUrl = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    contractDocumentFileName = stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    allowAudio = booleanAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    allowVideo = booleanAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    allowedPaymentTypes = paymentTypesAdapter.fromJson(reader)
                    // A key that is present with a JSON null value is rejected here, with an error
                    // distinct from the missing-key case checked after endObject.
                    if (allowedPaymentTypes == null) {
                        throw Util
                            .unexpectedNull(
                                "allowedPaymentTypes",
                                "allowedPaymentTypes",
                                reader
                            )
                    }
                }

                10 -> {
                    priceHistory = priceHistoryAdapter.fromJson(reader)
                    if (priceHistory == null) {
                        throw Util
                            .unexpectedNull("priceHistory", "priceHistory", reader)
                    }
                }
            }
        }
        reader.endObject()

        // 0xFFFFFE00 is -1 with the low nine bits cleared, meaning price through allowVideo were
        // all read, so no defaults are needed. Example: a body lacking only allowVideo leaves bit
        // 8 (256) set, which gives mask 0xFFFFFF00 and sends control to the defaults constructor.
        if (mask == 0xFFFFFE00.toInt()) {
            return ConsultationPriceResponse(
                price = price,
                showCreateContractPopup = showCreateContractPopup,
                midContract = midContract,
                personInfo = personInfo,
                contractDocumentSize = contractDocumentSize,
                contractDocumentUrl = contractDocumentUrl,
                contractDocumentFileName = contractDocumentFileName,
                allowAudio = allowAudio,
                allowVideo = allowVideo,
                allowedPaymentTypes = allowedPaymentTypes
                    ?: throw Util
                        .missingProperty(
                            "allowedPaymentTypes",
                            "allowedPaymentTypes",
                            reader
                        ),
                priceHistory = priceHistory
                    ?: throw Util
                        .missingProperty("priceHistory", "priceHistory", reader)
            )
        }

        // The parameter list mirrors the defaults constructor: the eleven property types (longs
        // and booleans boxed, lists as java.util.List), then the Int mask and the marker type. Any
        // change to the class's properties or their order has to be repeated here and in
        // newInstance.
        val localConstructorRef = constructorRef
            ?: ConsultationPriceResponse::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                Boolean::class.javaObjectType,
                MidContractResponse::class.java,
                PersonInfoResponse::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                MutableList::class.java,
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

        // The mask tells the constructor which parameters to replace with declared defaults, and
        // the trailing null fills the marker slot. The required lists are checked again here
        // because the mask never covers them.
        return localConstructorRef.newInstance(
            price,
            showCreateContractPopup,
            midContract,
            personInfo,
            contractDocumentSize,
            contractDocumentUrl,
            contractDocumentFileName,
            allowAudio,
            allowVideo,
            allowedPaymentTypes
                ?: throw Util.missingProperty(
                    "allowedPaymentTypes",
                    "allowedPaymentTypes",
                    reader
                ),
            priceHistory
                ?: throw Util.missingProperty(
                    "priceHistory",
                    "priceHistory",
                    reader
                ),
            /* mask = */ mask,
            /* constructorMarker = */ null
        )
    }

    /**
     * Writes the properties in options order. A null argument throws, so callers that write
     * nullable values need nullSafe(). Null property values go to the sub-adapters, and whether
     * their names appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ConsultationPriceResponse?) {
        val value = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("price")
        priceAdapter.toJson(writer, value.price)

        writer.name("showCreateContractPopup")
        booleanAdapter.toJson(writer, value.showCreateContractPopup)

        writer.name("midContract")
        midContractAdapter.toJson(writer, value.midContract)

        writer.name("personInfo")
        personInfoAdapter.toJson(writer, value.personInfo)

        writer.name("contractDocumentSize")
        stringAdapter.toJson(writer, value.contractDocumentSize)

        writer.name("contractDocumentUrl")
        stringAdapter.toJson(writer, value.contractDocumentUrl)

        writer.name("contractDocumentFileName")
        stringAdapter.toJson(writer, value.contractDocumentFileName)

        writer.name("allowAudio")
        booleanAdapter.toJson(writer, value.allowAudio)

        writer.name("allowVideo")
        booleanAdapter.toJson(writer, value.allowVideo)

        writer.name("allowedPaymentTypes")
        paymentTypesAdapter.toJson(writer, value.allowedPaymentTypes)

        writer.name("priceHistory")
        priceHistoryAdapter.toJson(writer, value.priceHistory)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 47 is the exact length of the result: 21 + 25 + 1 characters.
        return buildString(47) {
            append("GeneratedJsonAdapter(")
            append("ConsultationPriceResponse")
            append(')')
        }
    }
}
