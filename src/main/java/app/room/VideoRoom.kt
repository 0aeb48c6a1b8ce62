/*
 * Holds a room id and a mutable publisher list that callers add to and search.
 */
package app.room

import app.publisher.Publisher
import java.math.BigInteger

/** The Janus video room of a call and the publishers seen in it. */
class VideoRoom(val id: Long, val publishers: MutableList<Publisher> = ArrayList()) {

    /**
     * Compares with BigInteger equality, so equal values match even when they come from different
     * instances; gives the first match or null.
     */
    fun findPublisher(id: BigInteger): Publisher? = publishers.firstOrNull { it.id == id }
}
