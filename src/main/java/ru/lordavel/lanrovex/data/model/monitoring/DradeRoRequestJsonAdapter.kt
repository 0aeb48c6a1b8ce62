/*
 * Converts DradeRoRequest to and from JSON. On reading, each of the three lists is required: an
 * explicit JSON null fails as soon as it is read, and a missing key fails only after the whole
 * object has been consumed. Unknown keys are skipped. toJson writes the three lists in a fixed
 * order and rejects a null request.
 */
package ru.lordavel.lanrovex.data.model.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.lordavel.lanrovex.ui.monitoring.MonitoringKtgGraph

class DradeRoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DradeRoRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fhrData", "tocoData", "moveDetect")

    /**
     * A single adapter for List<MonitoringKtgGraph> serves both fhrData and tocoData; the element
     * conversion comes from whatever the Moshi instance provides for MonitoringKtgGraph.
     */
    private val monitoringGraphListAdapter: JsonAdapter<List<MonitoringKtgGraph>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MonitoringKtgGraph::class.java),
            emptySet(), "fhrData")

    /**
     * The boxed Float type is needed because a generic List cannot hold the primitive float.
     */
    private val floatListAdapter: JsonAdapter<List<Float>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Float::class.javaObjectType), emptySet(), "moveDetect")

    override fun toString(): String = "GeneratedJsonAdapter(DradeRoRequest)"

    /**
     * The locals start as null so that the checks after endObject can tell which keys never
     * appeared; a repeated key simply overwrites the earlier list.
     */
    override fun fromJson(reader: JsonReader): DradeRoRequest? {
        var fhrData: List<MonitoringKtgGraph>? = null
        var tocoData: List<MonitoringKtgGraph>? = null
        var moveDetect: List<Float>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    fhrData = monitoringGraphListAdapter.fromJson(reader)
                    if (fhrData == null) {
                        // A key that is present but null fails at once, so "fhrData": null is
                        // reported as an unexpected null rather than as a missing property.
                        throw Util.unexpectedNull("fhrData",
                            "fhrData", reader)
                    }
                }

                1 -> {
                    tocoData = monitoringGraphListAdapter.fromJson(reader)
                    if (tocoData == null) {
                        throw Util.unexpectedNull("tocoData",
                            "tocoData", reader)
                    }
                }

                2 -> {
                    moveDetect = floatListAdapter.fromJson(reader)
                    if (moveDetect == null) {
                        throw Util.unexpectedNull("moveDetect",
                            "moveDetect", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after endObject, so a body such as {"fhrData": []} is read in full
        // and then fails on the missing tocoData.
        if (fhrData == null) {
            throw Util.missingProperty("fhrData", "fhrData",
                reader)
        }
        if (tocoData == null) {
            throw Util.missingProperty("tocoData", "tocoData",
                reader)
        }
        if (moveDetect == null) {
            throw Util.missingProperty("moveDetect",
                "moveDetect", reader)
        }
        return DradeRoRequest(
            fhrData = fhrData,
            tocoData = tocoData,
            moveDetect = moveDetect
        )
    }

    /**
     * The same list adapter writes both graph series, so both appear in the same JSON form.
     */
    override fun toJson(writer: JsonWriter, value_: DradeRoRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fhrData")
        monitoringGraphListAdapter.toJson(writer, value_.fhrData)
        writer.name("tocoData")
        monitoringGraphListAdapter.toJson(writer, value_.tocoData)
        writer.name("moveDetect")
        floatListAdapter.toJson(writer, value_.moveDetect)
        writer.endObject()
    }
}
