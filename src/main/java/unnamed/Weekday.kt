/*
 * Days of the week with three-letter labels, starting from Monday.
 */
package unnamed

enum class Weekday(val value: String) {
    MONDAY("Mon"),
    TUESDAY("Tue"),
    WEDNESDAY("Wed"),
    THURSDAY("Thu"),
    FRIDAY("Fri"),
    SATURDAY("Sat"),
    SUNDAY("Sun");

    companion object{
        /**
         * Index 0 gives MONDAY. Any index outside 0..6 throws IndexOutOfBoundsException.
         */
        fun fromOrdinal(ordinal: Int): Weekday = entries[ordinal]
    }
}
