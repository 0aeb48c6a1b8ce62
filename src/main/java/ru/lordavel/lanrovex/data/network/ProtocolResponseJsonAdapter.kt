/*
 * Converts ProtocolResponse to and from JSON with Moshi, handing each property to a delegate
 * adapter taken from the Moshi instance passed in. fromJson walks the object's keys once, matches
 * them against options by index, stores each value in a local and clears that key's bit in a mask.
 * After endObject, the mask picks either the plain constructor, when all 13 keys were seen, or a
 * constructor found by reflection that takes the mask and fills the remaining parameters with
 * their defaults. toJson writes all 13 keys in a fixed order. The only state kept between calls is
 * the cached constructor.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse

/**
 * The delegate adapters are built once here and reused on every call, so a Moshi that cannot
 * supply one of these types fails when this adapter is created, not on the first parse.
 */
class ProtocolResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProtocolResponse>() {

    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * and the bit each one clears depend on this order; inserting a name shifts every later branch
     * and bit. Matching is exact, so the key read is "mkB10s" with a capital B, and toJson writes
     * the same spelling.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "consultationId",
        "recommendation",
        "anamnesis",
        "notes",
        "createDate",
        "closeDate",
        "status",
        "folderName",
        "mkB10s",
        "protocolTag",
        "isWriteReviewAllowed",
        "review",
    )

    /**
     * Shared by id and consultationId; the last argument only names the property in error
     * messages, and the boxed Long type lets null be read and written.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "id",
    )

    /**
     * Shared by recommendation, anamnesis, notes and folderName.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "recommendation",
    )

    /**
     * Shared by createDate and closeDate; how a Date looks in JSON is decided by whatever Date
     * adapter the Moshi instance has registered.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "createDate",
    )

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "status",
    )

    /**
     * Built as a parameterized List<Mkb10Response> type so that list elements are decoded as
     * Mkb10Response, not as untyped maps.
     */
    private val mkb10ListAdapter: JsonAdapter<List<Mkb10Response>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Mkb10Response::class.java,
        ),
        emptySet(),
        "mkb10s",
    )

    private val protocolTagAdapter: JsonAdapter<ProtocolResponseTag?> = moshi.adapter(
        ProtocolResponseTag::class.java,
        emptySet(),
        "protocolTag",
    )

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isWriteReviewAllowed",
    )

    private val doctorFeedbackAdapter: JsonAdapter<DoctorFeedbackResponse?> = moshi.adapter(
        DoctorFeedbackResponse::class.java,
        emptySet(),
        "review",
    )

    /**
     * Filled by the first parse that leaves any bit set and reused after that; Volatile makes a
     * stored value visible to other threads, and two threads racing here may each look it up and
     * store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ProtocolResponse>? = null

    override fun fromJson(reader: JsonReader): ProtocolResponse? {
        var consultationId: Long? = null
        var recommendation: String? = null
        var anamnesis: String? = null
        var notes: String? = null
        var createDate: Date? = null
        var closeDate: Date? = null
        var status: Int? = null
        var folderName: String? = null
        var mkB10s: List<Mkb10Response>? = null
        var protocolTag: ProtocolResponseTag? = null
        var isWriteReviewAllowed: Boolean? = null
        var review: DoctorFeedbackResponse? = null
        // Throws if the next token is not an object, a JSON null included, so callers that need
        // null must wrap this adapter with nullSafe().
        reader.beginObject()
        var id: Long? = null
        // Each property read clears its bit; any bit still set means its default is used.
        var mask: Int = -1
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for a key not
            // listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects and
                    // arrays included, so extra fields from the server do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so null is passed on instead of
                    // the property's default; a repeated key overwrites the earlier value and
                    // clears the same bit again.
                    id = longAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    consultationId = longAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    recommendation = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    anamnesis = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    notes = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    createDate = dateAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    closeDate = dateAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    status = intAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    folderName = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    mkB10s = mkb10ListAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    protocolTag = protocolTagAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    isWriteReviewAllowed = booleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    review = doctorFeedbackAdapter.fromJson(reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFE000 is -1 with its low 13 bits cleared, which only happens when each of the 13
        // keys was read at least once. For example, a body with only id and status clears bits 0
        // and 7, which leaves 0xFFFFFF7E, so the else branch runs.
        return if (mask == 0xFFFFE000.toInt()) {
            // Every value was supplied, so the ordinary constructor is called and no reflection is
            // needed.
            ProtocolResponse(
                id = id,
                consultationId = consultationId,
                recommendation = recommendation,
                anamnesis = anamnesis,
                notes = notes,
                createDate = createDate,
                closeDate = closeDate,
                status = status,
                folderName = folderName,
                mkb10s = mkB10s,
                protocolTag = protocolTag,
                isWriteReviewAllowed = isWriteReviewAllowed,
                review = review,
            )
        } else {
            // The parameters are the 13 property types in declaration order, then a primitive int
            // for mask, then Util.DEFAULT_CONSTRUCTOR_MARKER. They must line up with the arguments passed to newInstance
            // below.
            val localConstructor: Constructor<ProtocolResponse> = this.constructorRef
                ?: ProtocolResponse::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Date::class.java,
                    Date::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    List::class.java,
                    ProtocolResponseTag::class.java,
                    Boolean::class.javaObjectType,
                    DoctorFeedbackResponse::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The mask tells the constructor which parameters to replace with their defaults,
            // namely those whose bit is still set, and the trailing null fills the marker
            // parameter. An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException.
            localConstructor.newInstance(
                id,
                consultationId,
                recommendation,
                anamnesis,
                notes,
                createDate,
                closeDate,
                status,
                folderName,
                mkB10s,
                protocolTag,
                isWriteReviewAllowed,
                review,
                mask,
                null,
            )
        }
    }

    /**
     * Writes all 13 keys in the same order as options and passes each value, null included, to its
     * delegate; whether null values show up in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: ProtocolResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("consultationId")
        longAdapter.toJson(writer, value_.consultationId)
        writer.name("recommendation")
        stringAdapter.toJson(writer, value_.recommendation)
        writer.name("anamnesis")
        stringAdapter.toJson(writer, value_.anamnesis)
        writer.name("notes")
        stringAdapter.toJson(writer, value_.notes)
        writer.name("createDate")
        dateAdapter.toJson(writer, value_.createDate)
        writer.name("closeDate")
        dateAdapter.toJson(writer, value_.closeDate)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("folderName")
        stringAdapter.toJson(writer, value_.folderName)
        writer.name("mkB10s")
        mkb10ListAdapter.toJson(writer, value_.mkb10s)
        writer.name("protocolTag")
        protocolTagAdapter.toJson(writer, value_.protocolTag)
        writer.name("isWriteReviewAllowed")
        booleanAdapter.toJson(writer, value_.isWriteReviewAllowed)
        writer.name("review")
        doctorFeedbackAdapter.toJson(writer, value_.review)
        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length: 21 characters of prefix, 16 of the class name and one
     * closing parenthesis.
     */
    override fun toString(): String =
        StringBuilder(38).apply {
            append("GeneratedJsonAdapter(")
            append("ProtocolResponse")
            append(')')
        }.toString()
}
