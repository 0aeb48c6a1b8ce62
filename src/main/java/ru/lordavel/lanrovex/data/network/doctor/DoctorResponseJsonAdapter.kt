/*
 * Converts DoctorResponse objects to and from JSON objects with 22 named keys, handing each value
 * to one of five child adapters that Moshi supplies at construction. fromJson accepts keys in any
 * order and records which ones appeared in a 32-bit mask. It then builds the result with the
 * regular constructor when all 22 keys were present. Otherwise it uses the Kotlin synthetic
 * defaults constructor, found by reflection and cached in constructorRef, so absent keys take the
 * class's default values. toJson writes every property under the same key names, in the same order
 * as the options table.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Generated JSON adapter for DoctorResponse
 */
class DoctorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DoctorResponse>() {
    /**
     * Key table for selectName: each name's position is the index matched by the when branches in
     * fromJson, so doctorId is 0 and specializationList is 21. Inserting or reordering a name
     * shifts every branch and every mask bit.
     */
    val options: JsonReader.Options = JsonReader.Options.of("doctorId", "doctorSpecializationId", "lastName", "firstName", "middleName", "avatarUrl", "birthDate", "sex", "about", "price", "forChildren", "forAdults", "allowText", "allowAudio", "allowVideo", "experience", "closestSlot", "snils", "clinicId", "clinicName", "clinicAddress", "specializationList")

    /**
     * Shared by all eleven String-typed keys on both read and write; its results are stored in
     * nullable locals.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Serves both birthDate and experience, so the Moshi instance must be able to supply an
     * adapter for java.util.Date when this adapter is built.
     */
    val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "birthDate")

    /**
     * Boxed Boolean adapter shared by sex and the five flags forChildren, forAdults, allowText,
     * allowAudio and allowVideo, matching their nullable Boolean parameters.
     */
    val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sex")

    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "price")

    /**
     * Built from a parameterized type because a plain List class would lose the element type
     * needed to decode each entry.
     */
    val specializationListAdapter: JsonAdapter<List<CommercialSpecializationResponse>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CommercialSpecializationResponse::class.java), emptySet(), "specializationList")

    @Volatile
    var constructorRef: Constructor<DoctorResponse>? = null

    override fun toString(): String = StringBuilder(36).apply { append("GeneratedJsonAdapter(DoctorResponse)") }.toString()

    /**
     * Each key's value is decoded into a local and its bit is cleared in mask0. A key given twice
     * keeps the later value. A key present with JSON null still clears its bit, so the property
     * gets the decoded value rather than the class default.
     */
    override fun fromJson(reader: JsonReader): DoctorResponse {
        var doctorId: String? = null
        var doctorSpecializationId: String? = null
        var lastName: String? = null
        var firstName: String? = null
        var middleName: String? = null
        var avatarUrl: String? = null
        var birthDate: Date? = null
        var sex: Boolean? = null
        var about: String? = null
        var price: Long? = null
        var forChildren: Boolean? = null
        var forAdults: Boolean? = null
        var allowText: Boolean? = null
        var allowAudio: Boolean? = null
        var allowVideo: Boolean? = null
        var experience: Date? = null
        var closestSlot: Long? = null
        var snils: String? = null
        var clinicId: String? = null
        var clinicName: String? = null
        var clinicAddress: String? = null
        var specializationList: List<CommercialSpecializationResponse>? = null
        // Starts with all 32 bits set, and bit i stands for options index i. For example, after
        // reading only doctorId (bit 0) and lastName (bit 2), mask0 is 0xfffffffa.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    doctorId = stringAdapter.fromJson(reader)
                    // Each branch clears only its own bit: 0xfffffffe is every bit but bit 0, and
                    // the last branch's 0xffdfffff is every bit but bit 21.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    doctorSpecializationId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    birthDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    sex = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    about = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    price = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    forChildren = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    forAdults = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    allowText = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    allowAudio = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    allowVideo = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    experience = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    closestSlot = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    snils = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    clinicId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    clinicName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    clinicAddress = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    specializationList = specializationListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed. skipName consumes the unmatched key and skipValue
                    // consumes its whole value, nested objects or arrays included, so unknown keys
                    // are ignored rather than failing the read.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before returning, leaving the reader positioned after this
        // object for any enclosing structure.
        reader.endObject()
        // With bits 0–21 cleared and bits 22–31 still set, mask0 equals 0xffc00000, which means
        // every key appeared. Any missing key leaves its bit set and sends the call to the
        // reflective branch.
        return if (mask0 == 0xffc00000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DoctorResponse(
                doctorId = doctorId,
                doctorSpecializationId = doctorSpecializationId,
                lastName = lastName,
                firstName = firstName,
                middleName = middleName,
                avatarUrl = avatarUrl,
                birthDate = birthDate,
                sex = sex,
                about = about,
                price = price,
                forChildren = forChildren,
                forAdults = forAdults,
                allowText = allowText,
                allowAudio = allowAudio,
                allowVideo = allowVideo,
                experience = experience,
                closestSlot = closestSlot,
                snils = snils,
                clinicId = clinicId,
                clinicName = clinicName,
                clinicAddress = clinicAddress,
                specializationList = specializationList
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily looked up)
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                DoctorResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Date::class.java, Boolean::class.javaObjectType, String::class.java, Long::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Date::class.java, Long::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The signature is the 22 property types in declaration order, followed by the
                    // Int mask and the DefaultConstructorMarker, as in the synthetic constructor
                    // Kotlin emits for classes with default parameter values.
                    this.constructorRef = it
                }
            // For each parameter whose bit is still set in mask0, the synthetic constructor uses
            // the default value; otherwise it uses the passed argument. With mask0 0xfffffffa,
            // only doctorId and lastName come from JSON. The trailing null fills the marker
            // parameter.
            localConstructor.newInstance(
                doctorId,
                doctorSpecializationId,
                lastName,
                firstName,
                middleName,
                avatarUrl,
                birthDate,
                sex,
                about,
                price,
                forChildren,
                forAdults,
                allowText,
                allowAudio,
                allowVideo,
                experience,
                closestSlot,
                snils,
                clinicId,
                clinicName,
                clinicAddress,
                specializationList,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * Throws instead of writing JSON null, so a nullable field of this type needs the nullSafe()
     * wrapper. Each of the 22 properties, null or not, is passed to the same child adapter
     * fromJson uses.
     */
    override fun toJson(writer: JsonWriter, value_: DoctorResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("doctorId")
        stringAdapter.toJson(writer, value_.doctorId)
        
        writer.name("doctorSpecializationId")
        stringAdapter.toJson(writer, value_.doctorSpecializationId)
        
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        
        writer.name("middleName")
        stringAdapter.toJson(writer, value_.middleName)
        
        writer.name("avatarUrl")
        stringAdapter.toJson(writer, value_.avatarUrl)
        
        writer.name("birthDate")
        dateAdapter.toJson(writer, value_.birthDate)
        writer.name("sex")
        booleanAdapter.toJson(writer, value_.sex)
        
        writer.name("about")
        stringAdapter.toJson(writer, value_.about)
        
        writer.name("price")
        longAdapter.toJson(writer, value_.price)
        writer.name("forChildren")
        booleanAdapter.toJson(writer, value_.forChildren)
        writer.name("forAdults")
        booleanAdapter.toJson(writer, value_.forAdults)
        writer.name("allowText")
        booleanAdapter.toJson(writer, value_.allowText)
        writer.name("allowAudio")
        booleanAdapter.toJson(writer, value_.allowAudio)
        writer.name("allowVideo")
        booleanAdapter.toJson(writer, value_.allowVideo)
        writer.name("experience")
        dateAdapter.toJson(writer, value_.experience)
        writer.name("closestSlot")
        longAdapter.toJson(writer, value_.closestSlot)
        writer.name("snils")
        stringAdapter.toJson(writer, value_.snils)
        
        writer.name("clinicId")
        stringAdapter.toJson(writer, value_.clinicId)
        
        writer.name("clinicName")
        stringAdapter.toJson(writer, value_.clinicName)
        
        writer.name("clinicAddress")
        stringAdapter.toJson(writer, value_.clinicAddress)
        writer.name("specializationList")
        specializationListAdapter.toJson(writer, value_.specializationList)
        writer.endObject()
    }
}
