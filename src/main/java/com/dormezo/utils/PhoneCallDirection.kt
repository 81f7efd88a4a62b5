/*
 * Direction of a phone call: incoming, outgoing or UNKNOWN.
 */
package com.dormezo.utils

enum class PhoneCallDirection {
    INCOMING,

    OUTGOING,

    UNKNOWN
}
