/*
 * Converts ProfileResponse to and from JSON with Moshi. The adapters for each value type are
 * obtained once from the Moshi instance and reused by every property of that type. fromJson
 * matches keys against options by index, gathers values in locals, and then requires that id and
 * isMain were present. A bit mask records whether timeZone appeared. If it did, the primary
 * constructor is called directly; otherwise a default-argument constructor is found by reflection,
 * cached and used. toJson writes every property under the same keys, in the same order.
 */
package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.person.PersonField
import ru.lordavel.lanrovex.data.network.ProfilePolicyResponse
import java.lang.reflect.Constructor
import java.util.Date

/**
 * JSON-сериализатор данных ответа модели ProfileResponse.
 */
class ProfileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileResponse>() {
    /**
     * The position of each name is the index that selectName returns in fromJson. Reordering or
     * inserting names here means renumbering every branch of the when there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "lastName", "middleName", 
        "firstName", "birthDate", "sex", "email", "avatarUrl", "isSaved", "isMain", "fileToken", 
        "systemToken", "phoneNumber", "phoneNumberConfirmed", "snils", "isDeleted", "regionId", 
        "esiaUserId", "userId", "parentId", "parentName", "parentAvatarUrl", "passport", 
        "birthCertificate", "user", "policies", "unfilledFields", "isConnectedToTmk", 
        "isConnectedToDismonitoring", "timeZone")  // Перечисление свойств модели с именами в json

    /**
     * Long::class.java is the primitive long type, matching the non-null id; a null read for id is
     * turned into an error in fromJson instead of being stored.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(), "id")  // Адаптер для обязательного Long

    /**
     * This one adapter serves every nullable String property; the trailing name argument only
     * names the first property it was requested for.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "lastName")  // Адаптер для String

    /**
     * Resolved from the given Moshi instance, so the Date adapter registered there decides the
     * date format.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java, emptySet(), "birthDate")  // Адаптер для дат

    /**
     * The boxed Boolean type lets a JSON null be kept as null; it is shared by sex, isSaved,
     * phoneNumberConfirmed, isDeleted and both connection flags.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "sex")  // Адаптер для необязательного Boolean

    /**
     * The primitive boolean type is used only for the required isMain.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "isMain")  // Адаптер для обязательного Boolean

    /**
     * Shared by regionId, esiaUserId, userId and parentId.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "regionId")  // Адаптер для необязательного Long

    /**
     * Nested objects are decoded and encoded by whatever adapters Moshi resolves for their
     * classes.
     */
    private val passportAdapter: JsonAdapter<ProfilePassportResponse?> = moshi.adapter(
        ProfilePassportResponse::class.java, emptySet(), "passport")
    // Адаптер для ProfilePassportResponse

    private val birthCertificateAdapter: JsonAdapter<BirthCertificateResponse?> = moshi.adapter(
        BirthCertificateResponse::class.java, emptySet(), "birthCertificate")
    // Адаптер для BirthCertificateResponse

    private val userAdapter: JsonAdapter<ProfileUserResponse?> = moshi.adapter(
        ProfileUserResponse::class.java, emptySet(), "user")  // Адаптер для ProfileUserResponse

    /**
     * Types.newParameterizedType builds the generic List<ProfilePolicyResponse> type at runtime;
     * List::class.java alone would lose the element type that Moshi needs to pick the element
     * adapter.
     */
    private val policiesAdapter: JsonAdapter<List<ProfilePolicyResponse>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ProfilePolicyResponse::class.java), 
        emptySet(), "policies")  // Адаптер для списка полисов

    /**
     * Built the same way; each element goes through Moshi's adapter for PersonField.
     */
    private val unfilledFieldsAdapter: JsonAdapter<List<PersonField>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PersonField::class.java), emptySet(), 
        "unfilledFields")  // Адаптер для списка незаполненных полей

    private val timeZoneAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "timeZone")  // Адаптер для необязательного Int

    // Конструктор со значениями по умолчанию, найденный через рефлексию
    @Volatile
    private var constructorCache: Constructor<ProfileResponse>? = null

    /**
     * The capacity 37 equals the built length: 21 characters for "GeneratedJsonAdapter(", 15 for
     * ProfileResponse and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ProfileResponse").append(')')
    }  // Возвращает строковое представление адаптера

    /**
     * Expects the reader at the start of an object and consumes the object through its closing
     * brace.
     */
    override fun fromJson(reader: JsonReader): ProfileResponse {
        // Each local stays null until its key is read, so null means either absent or explicitly
        // null; only id and isMain tell these two cases apart, through two different errors.
        var id: Long? = null
        var lastName: String? = null
        var middleName: String? = null
        var firstName: String? = null
        var birthDate: Date? = null
        var sex: Boolean? = null
        var email: String? = null
        var avatarUrl: String? = null
        var isSaved: Boolean? = null
        var isMain: Boolean? = null
        var fileToken: String? = null
        var systemToken: String? = null
        var phoneNumber: String? = null
        var phoneNumberConfirmed: Boolean? = null
        var snils: String? = null
        var isDeleted: Boolean? = null
        var regionId: Long? = null
        var esiaUserId: Long? = null
        var userId: Long? = null
        var parentId: Long? = null
        var parentName: String? = null
        var parentAvatarUrl: String? = null
        var passport: ProfilePassportResponse? = null
        var birthCertificate: BirthCertificateResponse? = null
        var user: ProfileUserResponse? = null
        var policies: List<ProfilePolicyResponse>? = null
        var unfilledFields: List<PersonField>? = null
        var isConnectedToTmk: Boolean? = null
        var isConnectedToDismonitoring: Boolean? = null
        var timeZone: Int? = null
        // All 32 bits are set. Bit 29 stands for the 30th constructor parameter, timeZone, and the
        // same value is later passed as the mask argument of the default-argument constructor.
        var mask = -1
        reader.beginObject()
        // Keys may come in any order, and a repeated key overwrites the earlier value because each
        // branch simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for id fails here with unexpectedNull; an absent id is
                    // caught after the loop with missingProperty.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                }
                2 -> {
                    middleName = stringAdapter.fromJson(reader)
                }
                3 -> {
                    firstName = stringAdapter.fromJson(reader)
                }
                4 -> {
                    birthDate = dateAdapter.fromJson(reader)
                }
                5 -> {
                    sex = nullableBooleanAdapter.fromJson(reader)
                }
                6 -> {
                    email = stringAdapter.fromJson(reader)
                }
                7 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                }
                8 -> {
                    isSaved = nullableBooleanAdapter.fromJson(reader)
                }
                9 -> {
                    // Same rule as id: a null fails immediately.
                    isMain = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMain", 
                        "isMain", reader)
                }
                10 -> {
                    fileToken = stringAdapter.fromJson(reader)
                }
                11 -> {
                    systemToken = stringAdapter.fromJson(reader)
                }
                12 -> {
                    phoneNumber = stringAdapter.fromJson(reader)
                }
                13 -> {
                    phoneNumberConfirmed = nullableBooleanAdapter.fromJson(reader)
                }
                14 -> {
                    snils = stringAdapter.fromJson(reader)
                }
                15 -> {
                    isDeleted = nullableBooleanAdapter.fromJson(reader)
                }
                16 -> {
                    regionId = nullableLongAdapter.fromJson(reader)
                }
                17 -> {
                    esiaUserId = nullableLongAdapter.fromJson(reader)
                }
                18 -> {
                    userId = nullableLongAdapter.fromJson(reader)
                }
                19 -> {
                    parentId = nullableLongAdapter.fromJson(reader)
                }
                20 -> {
                    parentName = stringAdapter.fromJson(reader)
                }
                21 -> {
                    parentAvatarUrl = stringAdapter.fromJson(reader)
                }
                22 -> {
                    passport = passportAdapter.fromJson(reader)
                }
                23 -> {
                    birthCertificate = birthCertificateAdapter.fromJson(reader)
                }
                24 -> {
                    user = userAdapter.fromJson(reader)
                }
                25 -> {
                    policies = policiesAdapter.fromJson(reader)
                }
                26 -> {
                    unfilledFields = unfilledFieldsAdapter.fromJson(reader)
                }
                27 -> {
                    isConnectedToTmk = nullableBooleanAdapter.fromJson(reader)
                }
                28 -> {
                    isConnectedToDismonitoring = nullableBooleanAdapter.fromJson(reader)
                }
                29 -> {
                    timeZone = timeZoneAdapter.fromJson(reader)
                    // -536870913 is ~(1 shl 29), so -1 becomes -536870913. The bit is cleared even
                    // when the value read is null, so an explicit null timeZone counts as
                    // supplied.
                    mask = mask and -536870913
                }
                -1 -> {
                    // Unlisted keys are skipped, name and value, so extra fields from the server
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The required-property checks follow this line, once every key has been seen.
        reader.endObject()
        // The mask equals ~(1 shl 29) only when the timeZone key was read, and then the primary
        // constructor is called directly.
        if (mask == -536870913) {
            // In both branches, a missing id or isMain throws missingProperty; for example
            // {"isMain":true} with no id fails on id.
            return ProfileResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                lastName = lastName,
                middleName = middleName,
                firstName = firstName,
                birthDate = birthDate,
                sex = sex,
                email = email,
                avatarUrl = avatarUrl,
                isSaved = isSaved,
                isMain = isMain ?: throw Util.missingProperty("isMain", "isMain", reader),
                fileToken = fileToken,
                systemToken = systemToken,
                phoneNumber = phoneNumber,
                phoneNumberConfirmed = phoneNumberConfirmed,
                snils = snils,
                isDeleted = isDeleted,
                regionId = regionId,
                esiaUserId = esiaUserId,
                userId = userId,
                parentId = parentId,
                parentName = parentName,
                parentAvatarUrl = parentAvatarUrl,
                passport = passport,
                birthCertificate = birthCertificate,
                user = user,
                policies = policies,
                unfilledFields = unfilledFields,
                isConnectedToTmk = isConnectedToTmk,
                isConnectedToDismonitoring = isConnectedToDismonitoring,
                timeZone = timeZone
            )
        } else {
            // Kotlin compiles default arguments into an extra constructor that takes the same
            // parameters plus an int mask and a DefaultConstructorMarker. The lookup is by exact
            // types, so id uses primitive long, isMain primitive boolean and the mask primitive
            // int, in ProfileResponse's parameter order.
            val constructorRef = constructorCache ?: ProfileResponse::class.java
                .getDeclaredConstructor(Long::class.java, 
                String::class.java, 
                String::class.java, 
                String::class.java, Date::class.java, 
                Boolean::class.javaObjectType, String::class.java, String::class.java, 
                Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType, 
                String::class.java, String::class.java, String::class.java, 
                Boolean::class.javaObjectType, String::class.java, 
                Boolean::class.javaObjectType, Long::class.javaObjectType, 
                Long::class.javaObjectType, Long::class.javaObjectType, 
                Long::class.javaObjectType, String::class.java, String::class.java, 
                ProfilePassportResponse::class.java, BirthCertificateResponse::class.java, 
                ProfileUserResponse::class.java, List::class.java,
                List::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, 
                Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
            // Here timeZone is null because its key never appeared. Bit 29 is still set in mask,
            // so the constructor applies ProfileResponse's own default for timeZone, and the
            // trailing null fills the marker parameter.
            return constructorRef.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                lastName,
                middleName,
                firstName,
                birthDate,
                sex,
                email,
                avatarUrl,
                isSaved,
                isMain ?: throw Util.missingProperty("isMain", "isMain", reader),
                fileToken,
                systemToken,
                phoneNumber,
                phoneNumberConfirmed,
                snils,
                isDeleted,
                regionId,
                esiaUserId,
                userId,
                parentId,
                parentName,
                parentAvatarUrl,
                passport,
                birthCertificate,
                user,
                policies,
                unfilledFields,
                isConnectedToTmk,
                isConnectedToDismonitoring,
                timeZone,
                mask,
                null
            )
        }
    }

    /**
     * Every property is written, nulls included, through the nullable adapters; whether
     * null-valued keys appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ProfileResponse?) {
        // This adapter does not accept a null root itself; wrapping it with nullSafe() makes it
        // write a JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // id is non-null, so the primitive long adapter never receives null here.
        longAdapter.toJson(writer, value.id)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("middleName")
        stringAdapter.toJson(writer, value.middleName)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("birthDate")
        dateAdapter.toJson(writer, value.birthDate)
        writer.name("sex")
        nullableBooleanAdapter.toJson(writer, value.sex)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("avatarUrl")
        stringAdapter.toJson(writer, value.avatarUrl)
        writer.name("isSaved")
        nullableBooleanAdapter.toJson(writer, value.isSaved)
        writer.name("isMain")
        booleanAdapter.toJson(writer, value.isMain)
        writer.name("fileToken")
        stringAdapter.toJson(writer, value.fileToken)
        writer.name("systemToken")
        stringAdapter.toJson(writer, value.systemToken)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("phoneNumberConfirmed")
        nullableBooleanAdapter.toJson(writer, value.phoneNumberConfirmed)
        writer.name("snils")
        stringAdapter.toJson(writer, value.snils)
        writer.name("isDeleted")
        nullableBooleanAdapter.toJson(writer, value.isDeleted)
        writer.name("regionId")
        nullableLongAdapter.toJson(writer, value.regionId)
        writer.name("esiaUserId")
        nullableLongAdapter.toJson(writer, value.esiaUserId)
        writer.name("userId")
        nullableLongAdapter.toJson(writer, value.userId)
        writer.name("parentId")
        nullableLongAdapter.toJson(writer, value.parentId)
        writer.name("parentName")
        stringAdapter.toJson(writer, value.parentName)
        writer.name("parentAvatarUrl")
        stringAdapter.toJson(writer, value.parentAvatarUrl)
        writer.name("passport")
        passportAdapter.toJson(writer, value.passport)
        writer.name("birthCertificate")
        birthCertificateAdapter.toJson(writer, value.birthCertificate)
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.name("policies")
        policiesAdapter.toJson(writer, value.policies)
        writer.name("unfilledFields")
        unfilledFieldsAdapter.toJson(writer, value.unfilledFields)
        writer.name("isConnectedToTmk")
        nullableBooleanAdapter.toJson(writer, value.isConnectedToTmk)
        writer.name("isConnectedToDismonitoring")
        nullableBooleanAdapter.toJson(writer, value.isConnectedToDismonitoring)
        writer.name("timeZone")
        timeZoneAdapter.toJson(writer, value.timeZone)
        writer.endObject()
    }
}
