/*
 * Converts between JSON objects and JobResponse in both directions for Moshi. The constructor
 * resolves one child adapter per value type. fromJson reads keys in any order, matches each
 * against a fixed name table and records in a bit mask which fields arrived. When every field
 * arrived it calls the plain constructor; otherwise it calls Kotlin's synthetic defaults
 * constructor through reflection, cached after first use. toJson writes all nine keys in table
 * order.
 */
package ru.lordavel.lanrovex.data.network

import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.util.Date
import kotlin.jvm.internal.DefaultConstructorMarker

class JobResponseJsonAdapter(moshi: Moshi) : JsonAdapter<JobResponse>() {

    /**
     * Each name's position here is the index selectName returns in fromJson and also that field's
     * mask bit, so reordering this list changes which field and bit each index stands for.
     */
    private val options = JsonReader.Options.of(
        "id",
        "startDate",
        "endDate",
        "organizationName",
        "specializations",
        "specializationName",
        "cityId",
        "cityName",
        "position",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Looked up once at construction, so the Moshi instance must already be able to supply a Date
     * adapter or building this adapter fails.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "startDate")

    /**
     * Built for the exact List<CommercialSpecializationResponse> type, so each element is decoded
     * by whatever adapter Moshi has for that class.
     */
    private val listAdapter: JsonAdapter<List<CommercialSpecializationResponse>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CommercialSpecializationResponse::class.java),
        emptySet(),
        "specializations",
    )

    @Volatile private var constructorCache: Constructor<JobResponse>? = null

    override fun fromJson(reader: JsonReader): JobResponse {
        reader.beginObject()
        // Each bit still set marks a field that was absent and takes its default value
        var mask = -1
        var id: String? = null
        var startDate: Date? = null
        var endDate: Date? = null
        var organizationName: String? = null
        var specializations: List<CommercialSpecializationResponse>? = null
        var specializationName: String? = null
        var cityId: String? = null
        var cityName: String? = null
        var position: String? = null

        // Keys may arrive in any order; a repeated key overwrites the earlier value and clears the
        // same bit again.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Bit n of the mask belongs to option index n, e.g. index 4 (specializations)
                // clears 0x10.
                0 -> { id = stringAdapter.fromJson(reader); mask = mask and 0x1.inv() }
                1 -> { startDate = dateAdapter.fromJson(reader); mask = mask and 0x2.inv() }
                2 -> { endDate = dateAdapter.fromJson(reader); mask = mask and 0x4.inv() }
                3 -> { organizationName = stringAdapter.fromJson(reader); mask = mask and 0x8.inv() }
                4 -> { specializations = listAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> { specializationName = stringAdapter.fromJson(reader); mask = mask and 0x20.inv() }
                6 -> { cityId = stringAdapter.fromJson(reader); mask = mask and 0x40.inv() }
                7 -> { cityName = stringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
                8 -> { position = stringAdapter.fromJson(reader); mask = mask and 0x100.inv() }
            }
        }
        reader.endObject()

        // -512 is -1 with the low nine bits (0x1FF) cleared, meaning every key was present, so no
        // defaults are needed and the ordinary constructor is called directly.
        return if (mask == -512) {
            JobResponse(
                id = id,
                startDate = startDate,
                endDate = endDate,
                organizationName = organizationName,
                specializations = specializations,
                specializationName = specializationName,
                cityId = cityId,
                cityName = cityName,
                position = position,
            )
        } else {
            // For any missing key, the synthetic constructor takes the nine values plus the mask
            // and a DefaultConstructorMarker, and it substitutes the declared default for each
            // parameter whose bit is still set. Example: JSON with only id and cityId gives mask
            // -1 & ~0x1 & ~0x40 = -66.
            val ctor = constructorCache ?: JobResponse::class.java.getDeclaredConstructor(
                String::class.java, Date::class.java, Date::class.java, String::class.java, List::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.java, DefaultConstructorMarker::class.java,
            ).also { constructorCache = it }
            // The marker argument is null; only its type is needed to select the synthetic
            // constructor.
            ctor.newInstance(
                id, startDate, endDate, organizationName, specializations,
                specializationName, cityId, cityName, position, mask, null,
            )
        }
    }

    /**
     * A null value is rejected with NullPointerException rather than written as JSON null;
     * wrapping with nullSafe() handles null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value: JobResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, each through the same child adapter used
        // to read it.
        writer.beginObject()
        writer.name("id");                 stringAdapter.toJson(writer, value.id)
        writer.name("startDate");          dateAdapter.toJson(writer, value.startDate)
        writer.name("endDate");            dateAdapter.toJson(writer, value.endDate)
        writer.name("organizationName");   stringAdapter.toJson(writer, value.organizationName)
        writer.name("specializations");    listAdapter.toJson(writer, value.specializations)
        writer.name("specializationName"); stringAdapter.toJson(writer, value.specializationName)
        writer.name("cityId");             stringAdapter.toJson(writer, value.cityId)
        writer.name("cityName");           stringAdapter.toJson(writer, value.cityName)
        writer.name("position");           stringAdapter.toJson(writer, value.position)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(JobResponse)"
}
