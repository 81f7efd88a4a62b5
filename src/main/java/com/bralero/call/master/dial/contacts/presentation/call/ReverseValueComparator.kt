/*
 * Orders answer messages by lastUseMillis, largest first, so the most recently used message comes
 * first.
 */
package com.bralero.call.master.dial.contacts.presentation.call

class ReverseValueComparator : Comparator<CallUiState.AnswerMessageUi> {
    override fun compare(a: CallUiState.AnswerMessageUi, b: CallUiState.AnswerMessageUi): Int {
        return compareValues(b.lastUseMillis, a.lastUseMillis)
    }
}
