package app.push

import app.data.CallType
import ru.taltevik.core.data.network.CallInfoPayload
import ru.taltevik.core.data.network.CallMember

/** The data of an incoming-call push, as the call notification service reads it. */
class PushPayload(val data: Map<String, String>) {

    /** The call the push announces, read from the same keys as the FCM call push. */
    fun toCallInfo(): CallInfoPayload = CallInfoPayload(
        data["Method"].orEmpty(),
        -1,
        CallType.entries.firstOrNull { it.name.equals(data["CallType"], ignoreCase = true) },
        data["RequestId"]?.toLongOrNull() ?: -1L,
        listOf(CallMember.fromMap(data)),
    )
}
