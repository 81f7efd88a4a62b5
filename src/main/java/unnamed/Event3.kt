/*
 * Models a named event with a type, compares and hashes it by both fields, and maps native integer
 * codes to EventType.
 */
package unnamed

import java.util.Objects

data class Event3(val type: EventType, val name: String) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o != null && Event3::class.java == o.javaClass) {
            val event = o as Event3
            if (type == event.type && name == event.name) return true
        }
        return false
    }

    override fun hashCode(): Int = Objects.hash(type, name)

    override fun toString(): String = "Event(type=$type, name=$name)"

    companion object {
        /**
         * Scans the values in declaration order and returns the first whose code matches, so 3
         * gives BIRTHDAY while an unknown code such as 4 falls back to OTHER.
         */
        fun fromEventType(nativeNum: Int): Event3.EventType {
            for (et in EventType.values()) {
                if (et.eventType == nativeNum) return et
            }
            return EventType.OTHER
        }
    }

    enum class EventType private constructor(val eventType: Int) {
        BIRTHDAY(3), ANNIVERSARY(1), OTHER(2), CUSTOM(0);
    }
}
