/*
 * Models one HTTP request in the form it crosses the channel. toList and
 * RequestDataDecoder.fromList convert it to and from the list of fields that the codec carries.
 */
package app.flutter.bridge

data class ApiPigeonRequestData2(
    val timestamp: Long,
    val id: Long,
    val method: String,
    val url: String,
    val headers: Map<String?, String?>,
    val bodyBytes: ByteArray,
    val streamingSend: Boolean,
    val streamingRecv: Boolean
) {
    /**
     * The list order defines the layout on the wire, from timestamp at index 0 to streamingRecv at
     * index 7. fromList reads the same indices.
     */
    fun toList(): List<Any?> = listOf(timestamp, id, method, url, headers, bodyBytes, streamingSend, streamingRecv)

    object RequestDataDecoder {
        // Timestamp and id accept Int or Long, because small numbers may decode as Int. For
        // example, an id of 42 can arrive as Int and is widened to 42L.
        fun fromList(list: List<*>): ApiPigeonRequestData2 {
            return ApiPigeonRequestData2(
                timestamp = (list[0] as? Int)?.toLong() ?: list[0] as Long,
                id = (list[1] as? Int)?.toLong() ?: list[1] as Long,
                method = list[2] as String,
                url = list[3] as String,
                headers = list[4] as Map<String?, String?>,
                bodyBytes = list[5] as ByteArray,
                streamingSend = list[6] as Boolean,
                streamingRecv = list[7] as Boolean
            )
        }
    }
}
