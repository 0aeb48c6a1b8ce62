/*
 * Analytics event whose equals and hashCode use only name and eventData, so two events that differ
 * only in timestamp compare equal and hash alike.
 */
package analytics.events

class AnalyticsEvent(val eventData: Map<String, String>, val name: String, val timestamp: Long) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticsEvent) return false
        if (name != other.name) return false
        if (eventData != other.eventData) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + eventData.hashCode()
        return result
    }
}
