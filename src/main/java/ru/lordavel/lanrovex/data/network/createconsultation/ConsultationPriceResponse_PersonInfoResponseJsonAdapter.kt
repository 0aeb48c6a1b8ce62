/*
 * Converts PersonInfoResponse to and from a JSON object holding three name strings and a
 * birthDate. The strings share one String adapter. birthDate goes through the Date adapter that
 * the given Moshi instance provides, and that adapter decides its JSON form. Absent keys are
 * tracked in a bitmask: when all four keys appeared the primary constructor is used, and otherwise
 * a cached defaults constructor fills in the missing ones.
 */
package ru.lordavel.lanrovex.data.network.createconsultation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.lordavel.lanrovex.data.network.createconsultation.ConsultationPriceResponse.PersonInfoResponse
import java.lang.reflect.Constructor
import java.util.Date

internal class ConsultationPriceResponse_PersonInfoResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PersonInfoResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "lastName",
        "firstName",
        "middleName",
        "birthDate"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(),
        "lastName"
    )
    /**
     * Resolved when this adapter is constructed; the date text format comes from whichever Date
     * adapter Moshi returns, not from this class.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java,
        setOf(),
        "birthDate"
    )

    @Volatile
    private var constructorRef: Constructor<PersonInfoResponse>? = null

    override fun fromJson(reader: JsonReader): PersonInfoResponse {
        var lastName: String? = null
        var firstName: String? = null
        var middleName: String? = null
        var birthDate: Date? = null

        // The bits are lastName 1, firstName 2, middleName 4 and birthDate 8; reading a key clears
        // its bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    birthDate = dateAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()

        // Example: with only lastName and birthDate present, bits 2 and 4 stay set and mask is
        // 0xFFFFFFF6, so firstName and middleName take their declared defaults through the
        // reflective path.
        if (mask == 0xFFFFFFF0.toInt()) {
            return PersonInfoResponse(
                lastName = lastName,
                firstName = firstName,
                middleName = middleName,
                birthDate = birthDate
            )
        }

        // Looked up once; later calls reuse the cached value from the @Volatile field.
        val localConstructorRef = constructorRef
            ?: PersonInfoResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Date::class.java,
                Int::class.javaPrimitiveType,

                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

        // Argument order matches the lookup above: the four properties, the mask, then null for
        // the marker.
        return localConstructorRef.newInstance(
            lastName,
            firstName,
            middleName,
            birthDate,
            mask,
            null
        )
    }

    /**
     * Emits all four keys; null names and a null date are handed to the sub-adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: PersonInfoResponse?) {
        val value = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)

        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)

        writer.name("middleName")
        stringAdapter.toJson(writer, value.middleName)

        writer.name("birthDate")
        dateAdapter.toJson(writer, value.birthDate)

        writer.endObject()
    }

    override fun toString(): String {
        // 66 is the exact length of the result: 21 + 44 + 1 characters.
        return buildString(66) {
            append("GeneratedJsonAdapter(")
            append("ConsultationPriceResponse.PersonInfoResponse")
            append(')')
        }
    }
}
