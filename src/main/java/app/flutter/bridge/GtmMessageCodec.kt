/*
 * Extends the standard message codec so that the four API data classes travel as a tag byte
 * followed by a list of their fields. Writing emits the tag and then writes the field list through
 * the normal list encoding. Reading matches the tag, reads the next value as a list and rebuilds
 * the object by position, so field order on both sides must match.
 */
package app.flutter.bridge

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

// Type tags 128..131 mark the custom message classes; every other value uses the standard encoding.
object GtmMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // The type arrives as a signed Byte, so tag 128 reads as -128 and 131 as -125. Numeric
        // fields accept Int as well as Long, because small values may decode as Int. For example,
        // a statusCode of 200 can come back as Int and is widened to Long. A payload that is not a
        // list yields null.
        return when (type) {
            (-128).toByte() -> (super.readValue(buffer) as? List<*>)?.let { parts ->
                ApiPigeonHostsData(parts[0] as String, parts[1] as String, parts[2] as String, parts[3] as String)
            }
            (-127).toByte() -> (super.readValue(buffer) as? List<*>)?.let { parts ->
                ApiPigeonRequestData2.RequestDataDecoder.fromList(parts)
            }
            (-126).toByte() -> (super.readValue(buffer) as? List<*>)?.let { parts ->
                ApiPigeonResponseData(
                    parts[0] as String,
                    parts[1] as String,
                    parts[2] as ByteArray,
                    parts[3].let { if (it is Int) it.toLong() else it as Long },
                    parts[4] as String?,
                    parts[5] as Map<String?, String?>
                )
            }
            (-125).toByte() -> (super.readValue(buffer) as? List<*>)?.let { parts ->
                ApiPigeonResponseData2(
                    ApiPigeonRequestData2.RequestDataDecoder.fromList(parts[0] as List<*>),
                    parts[1].let { if (it is Int) it.toLong() else it as Long },
                    parts[2] as String?,
                    parts[3].let { if (it is Int) it.toLong() else it as Long? },
                    parts[4] as Map<String?, String?>,
                    parts[5] as ByteArray
                )
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    /**
     * stream.write emits only the low eight bits of its argument, so 128 lands as the byte that
     * readValueOfType sees as -128.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is ApiPigeonHostsData -> {
                stream.write(128)
                writeValue(stream, listOf(value.name, value.api, value.files, value.web))
            }
            is ApiPigeonRequestData2 -> {
                stream.write(129)
                writeValue(stream, value.toList())
            }
            is ApiPigeonResponseData -> {
                stream.write(130)
                // This field order must mirror the read indices: method, uri, data, statusCode,
                // reasonPhrase, headers.
                writeValue(stream, listOf(value.method, value.uri, value.data, value.statusCode, value.reasonPhrase, value.headers))
            }
            is ApiPigeonResponseData2 -> {
                stream.write(131)
                // The nested request is written as a plain list from toList, not as a tagged
                // value, and the reader rebuilds it with RequestDataDecoder.fromList from index 0.
                writeValue(stream, listOf(value.request.toList(), value.statusCode, value.reasonPhrase, value.contentLength, value.headers, value.bodyBytes))
            }
            else -> super.writeValue(stream, value)
        }
    }
}
