/*
 * Maps an integer call type code to a direction: 1 is Incoming, 2 Ongoing, 3 Outgoing, and any
 * other value, including 0, is Other.
 */
package me.sync.notifications.data

enum class CallDirection {
    Incoming, Ongoing, Outgoing, Other;

    companion object {

        fun fromCallType(code: Int): CallDirection {
            return when (code) {
                1 -> CallDirection.Incoming
                2 -> CallDirection.Ongoing
                3 -> CallDirection.Outgoing
                else -> CallDirection.Other
            }
        }
    }
}
