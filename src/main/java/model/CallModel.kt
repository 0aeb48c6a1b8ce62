/*
 * A mutable Serializable holder whose @JvmField properties are plain Java fields. When unset,
 * requestId is 0, profileId is -1 and isIncoming is false.
 */
package model

import java.io.Serializable

/** A peer-to-peer call as the push announces it; ActivityCall receives it in its intent. */
class CallModel : Serializable {
    @JvmField var callId: String? = null
    @JvmField var callType: String? = null
    @JvmField var firstName: String? = null
    @JvmField var lastName: String? = null
    @JvmField var middleName: String? = null
    @JvmField var avatar: String? = null
    @JvmField var requestId: Long = 0L
    @JvmField var isIncoming: Boolean = false
    @JvmField var profileId: Long = -1L
}
