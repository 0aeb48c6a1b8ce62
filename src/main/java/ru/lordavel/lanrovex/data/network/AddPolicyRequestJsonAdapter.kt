/*
 * Converts AddPolicyRequest to and from JSON. fromJson keeps a bit mask of which keys it has seen.
 * If all four appear, it calls the constructor directly; otherwise it calls the synthetic defaults
 * constructor through reflection, which lets the data class supply defaults for the missing
 * fields. toJson always writes all four keys.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddPolicyRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddPolicyRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("policyId", "firstName",
        "lastName", "middleName")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "policyId")

    // Cached constructor taking the defaults mask, used when some fields are absent.
    @Volatile
    private var constructorRef: Constructor<AddPolicyRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AddPolicyRequest)"

    override fun fromJson(reader: JsonReader): AddPolicyRequest? {
        var policyId: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var middleName: String? = null
        // All bits start set, and each key found clears its own bit (policyId 1, firstName 2,
        // lastName 4, middleName 8), so any bit still set marks a field for which the default is
        // used.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    policyId = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // counts as given, not as absent.
                    mask = mask and 1.inv()
                }
                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only when all four low bits are clear does the mask equal 15.inv(). For example, a body
        // with just policyId and firstName leaves mask = 3.inv(), which still has bits 4 and 8
        // set, so this check fails and the reflective path below runs.
        if (mask == 15.inv()) {
            return AddPolicyRequest(
                policyId = policyId,
                firstName = firstName,
                lastName = lastName,
                middleName = middleName
            )
        }
        // Concurrent first calls may each look the constructor up, and either result is
        // equivalent; the @Volatile field makes the stored reference visible to other threads.
        val constructor: Constructor<AddPolicyRequest> = constructorRef
            ?: AddPolicyRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The arguments follow the synthetic constructor's signature: the four values, then the
        // mask that tells it which parameters take their defaults, then null for the marker
        // parameter.
        return constructor.newInstance(policyId, firstName, lastName, middleName, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AddPolicyRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("policyId")
        stringAdapter.toJson(writer, value_.policyId)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("middleName")
        stringAdapter.toJson(writer, value_.middleName)
        writer.endObject()
    }
}
