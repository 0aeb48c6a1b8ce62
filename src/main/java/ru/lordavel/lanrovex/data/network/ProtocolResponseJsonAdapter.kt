package ru.lordavel.lanrovex.data.network

import eg.d0_2
import eg.h0_2
import eg.l0_2
import eg.t_2
import eg.w_2
import json.nullsafe.b_2
import java.lang.reflect.Constructor
import java.util.Date
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import yj.z_2

class ProtocolResponseJsonAdapter(
    moshi: h0_2,
) : t_2<ProtocolResponse>() {

    /**
     * The order fixes the index the read loop switches on: "id" is 0 and "review" is 12. Inserting
     * or reordering a key shifts every branch and mask bit after it.
     */
    private val options: w_2.a_2 = w_2.a_2.a(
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
     * One adapter per value type is shared: both ids use longAdapter, and all four string
     * properties use stringAdapter.
     */
    private val longAdapter: t_2<Long?> = moshi.c(
        Long::class.javaObjectType,
        z_2.a,
        "id",
    )

    private val stringAdapter: t_2<String?> = moshi.c(
        String::class.java,
        z_2.a,
        "recommendation",
    )

    private val dateAdapter: t_2<Date?> = moshi.c(
        Date::class.java,
        z_2.a,
        "createDate",
    )

    private val intAdapter: t_2<Int?> = moshi.c(
        Int::class.javaObjectType,
        z_2.a,
        "status",
    )

    private val mkb10ListAdapter: t_2<List<Mkb10Response>?> = moshi.c(
        l0_2.d(
            List::class.java,
            Mkb10Response::class.java,
        ),
        z_2.a,
        "mkb10s",
    )

    private val protocolTagAdapter: t_2<ProtocolResponseTag?> = moshi.c(
        ProtocolResponseTag::class.java,
        z_2.a,
        "protocolTag",
    )

    private val booleanAdapter: t_2<Boolean?> = moshi.c(
        Boolean::class.javaObjectType,
        z_2.a,
        "isWriteReviewAllowed",
    )

    private val doctorFeedbackAdapter: t_2<DoctorFeedbackResponse?> = moshi.c(
        DoctorFeedbackResponse::class.java,
        z_2.a,
        "review",
    )

    /**
     * The constructor is cached after its first lookup. Two threads on a first call may each look
     * it up and store it, and the later store replaces the earlier one.
     */
    @Volatile
    private var constructorRef: Constructor<ProtocolResponse>? = null

    override fun a(reader: w_2): ProtocolResponse? {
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
        reader.c()
        var id: Long? = null
        // Each property read clears its bit; any bit still set means its default is used.
        var mask: Int = -1
        while (reader.B()) {
            when (reader.b0(options)) {
                -1 -> {
                    // Keys not in options clear no bit, so an unknown key never counts as a read
                    // property.
                    reader.d0()
                    reader.e0()
                }
                0 -> {
                    id = longAdapter.a(reader)
                    // Bit 0 is id, and each branch below clears the next bit, up to bit 12 for
                    // review. A JSON null still clears the bit, so null is passed as a read value
                    // rather than left to the default.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    consultationId = longAdapter.a(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    recommendation = stringAdapter.a(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    anamnesis = stringAdapter.a(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    notes = stringAdapter.a(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    createDate = dateAdapter.a(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    closeDate = dateAdapter.a(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    status = intAdapter.a(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    folderName = stringAdapter.a(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    mkB10s = mkb10ListAdapter.a(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    protocolTag = protocolTagAdapter.a(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    isWriteReviewAllowed = booleanAdapter.a(reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    review = doctorFeedbackAdapter.a(reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }
            }
        }
        reader.j()
        // Clearing all 13 bits gives 0xFFFFE000, with bits 0 to 12 zero and the upper 19 still
        // set. Only then was every key present, so the plain constructor is used. A body holding
        // only "id" leaves 0xFFFFFFFE and takes the else branch.
        return if (mask == 0xFFFFE000.toInt()) {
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
            // for mask, then b_2.c. They must line up with the arguments passed to newInstance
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
                    b_2.c,
                ).also { this.constructorRef = it }
            // The mask marks which positions take the class default, and the last argument is
            // null.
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

    override fun g(writer: d0_2, value_: ProtocolResponse?) {
        if (value_ == null) {
            // A null value throws here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        // The names written match those in options, including "mkB10s", so the output reads back
        // into the same properties.
        writer.E("id")
        longAdapter.g(writer, value_.id)
        writer.E("consultationId")
        longAdapter.g(writer, value_.consultationId)
        writer.E("recommendation")
        stringAdapter.g(writer, value_.recommendation)
        writer.E("anamnesis")
        stringAdapter.g(writer, value_.anamnesis)
        writer.E("notes")
        stringAdapter.g(writer, value_.notes)
        writer.E("createDate")
        dateAdapter.g(writer, value_.createDate)
        writer.E("closeDate")
        dateAdapter.g(writer, value_.closeDate)
        writer.E("status")
        intAdapter.g(writer, value_.status)
        writer.E("folderName")
        stringAdapter.g(writer, value_.folderName)
        writer.E("mkB10s")
        mkb10ListAdapter.g(writer, value_.mkb10s)
        writer.E("protocolTag")
        protocolTagAdapter.g(writer, value_.protocolTag)
        writer.E("isWriteReviewAllowed")
        booleanAdapter.g(writer, value_.isWriteReviewAllowed)
        writer.E("review")
        doctorFeedbackAdapter.g(writer, value_.review)
        writer.z()
    }

    override fun toString(): String =
        StringBuilder(38).apply {
            append("GeneratedJsonAdapter(")
            append("ProtocolResponse")
            append(')')
        }.toString()
}
