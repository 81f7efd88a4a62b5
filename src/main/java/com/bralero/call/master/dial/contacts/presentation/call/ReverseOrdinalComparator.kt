package com.bralero.call.master.dial.contacts.presentation.call

import unnamed.AudioRouteEndpoint

class ReverseOrdinalComparator : Comparator<AudioRouteEndpoint> {
    override fun compare(a: AudioRouteEndpoint, b: AudioRouteEndpoint): Int {
        // Arguments are swapped for descending order, so ordinal 2 sorts before 0.
        return compareValues(b.type.ordinal, a.type.ordinal)
    }
}
