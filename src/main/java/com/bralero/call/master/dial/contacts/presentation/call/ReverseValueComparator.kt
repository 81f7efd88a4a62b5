package com.bralero.call.master.dial.contacts.presentation.call

class ReverseValueComparator : Comparator<CallSheetsState.Message2> {
    override fun compare(a: CallSheetsState.Message2, b: CallSheetsState.Message2): Int {
        // Arguments are swapped so the newest comes first: timestamp 200 before 100.
        return compareValues(b.timestamp, a.timestamp)
    }
}
