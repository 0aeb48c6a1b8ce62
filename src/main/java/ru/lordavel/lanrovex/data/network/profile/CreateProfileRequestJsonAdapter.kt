/*
 * Converts CreateProfileRequest objects to and from JSON objects with eleven keys, such as
 * LastName, Birthday, parentId and Language. Reading walks the object once. It matches each key
 * against a fixed option list, decodes the value with a shared String, Boolean or Long adapter,
 * and clears one bit per key in a mask. The mask then chooses between the plain constructor, used
 * when every key appeared, and a reflective constructor that fills absent properties with their
 * declared defaults. Writing emits all eleven keys in the same order as the option list, and the
 * only state kept between calls is the cached reflective constructor.
 */
package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateProfileRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateProfileRequest>() {

    /**
     * The position of each name here is the index selectName returns, so it decides which branch
     * of fromJson handles the key and which mask bit it clears; reordering the list requires
     * changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("LastName",
        "FirstName", "MiddleName", "Birthday", "Sex", "parentId", "snils", "isOMS", "Status",
        "IsOldProfileCreating", "Language")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "lastname")

    /**
     * Boxed Boolean and Long classes are requested so these adapters accept JSON null and return
     * null instead of failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "sex")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "parentId")

    /**
     * Looked up on first need and then reused; Volatile makes a stored value visible to other
     * threads, and if two threads race, both find and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CreateProfileRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CreateProfileRequest)"

    override fun fromJson(reader: JsonReader): CreateProfileRequest {
        var lastname: String? = null
        var firstname: String? = null
        var middleName: String? = null
        var birthDate: String? = null
        var sex: Boolean? = null
        var parentId: Long? = null
        var snils: String? = null
        var isOMS: Boolean? = null
        var status: String? = null
        var isOldProfileCreating: Boolean? = null
        var language: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys are matched exactly against the option list; a repeated key overwrites the
            // earlier value, and its bit is simply cleared again.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys not in the list are dropped together with their value, however deeply
                    // it is nested.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    lastname = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    firstname = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    middleName = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    birthDate = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    sex = this.booleanAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    parentId = this.longAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    snils = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    isOMS = this.booleanAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    status = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    isOldProfileCreating = this.booleanAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    language = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
            }
        }
        // endObject fails unless the reader is at the closing brace, so the loop must consume
        // every value, including the skipped ones.
        reader.endObject()

        // All properties present: call the primary constructor directly
        if (mask == 0xFFFFF800.toInt()) {
            return CreateProfileRequest(
                lastname            = lastname,
                firstname           = firstname,
                middleName          = middleName,
                birthDate           = birthDate,
                sex                 = sex,
                parentId            = parentId,
                snils               = snils,
                isOMS               = isOMS,
                status              = status,
                isOldProfileCreating= isOldProfileCreating,
                language            = language
            )
        } else {
            // Otherwise use the synthetic defaults constructor so missing properties get their default values
            val localConstructor = constructorRef
                ?: CreateProfileRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    java.lang.Boolean::class.java,
                    java.lang.Long::class.java,
                    String::class.java,
                    java.lang.Boolean::class.java,
                    String::class.java,
                    java.lang.Boolean::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // Each bit still set tells the constructor to use the default for that parameter; for
            // example, JSON with only LastName and FirstName leaves the mask at 0xFFFFFFFC, so the
            // nine other properties take their defaults, while the final null fills the marker
            // parameter.
            return localConstructor.newInstance(
                lastname,
                firstname,
                middleName,
                birthDate,
                sex,
                parentId,
                snils,
                isOMS,
                status,
                isOldProfileCreating,
                language,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CreateProfileRequest?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every property is written, including nulls; whether a null value actually appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("LastName"); this.stringAdapter.toJson(writer, value.lastname)
        writer.name("FirstName"); this.stringAdapter.toJson(writer, value.firstname)
        writer.name("MiddleName"); this.stringAdapter.toJson(writer, value.middleName)
        writer.name("Birthday"); this.stringAdapter.toJson(writer, value.birthDate)
        writer.name("Sex"); this.booleanAdapter.toJson(writer, value.sex)
        writer.name("parentId"); this.longAdapter.toJson(writer, value.parentId)
        writer.name("snils"); this.stringAdapter.toJson(writer, value.snils)
        writer.name("isOMS"); this.booleanAdapter.toJson(writer, value.isOMS)
        writer.name("Status"); this.stringAdapter.toJson(writer, value.status)
        writer.name("IsOldProfileCreating"); this.booleanAdapter.toJson(writer, value.isOldProfileCreating)
        writer.name("Language"); this.stringAdapter.toJson(writer, value.language)
        writer.endObject()
    }
}
