/*
 * Orders call items by descending type ordinal, so the last enum constant comes first.
 */
package com.bralero.call.master.dial.contacts.presentation.call

import unnamed.CallItem

class ReverseOrdinalComparator : Comparator<CallItem> {
    override fun compare(a: CallItem, b: CallItem): Int {
        return compareValues(b.type.ordinal, a.type.ordinal)
    }
}
