/*
 * Records timestamped check_sms stage messages in a capped deque, which is read back as a copy and
 * rendered as text. addEntry appends entries and evicts the oldest. clear, snapshot, isEmpty and
 * addEntry all lock on the object, so readers see a consistent list.
 */
package com.dormezo.caller_id.sms.debug

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Bounded in-memory log of `check_sms` stages, kept in chronological order.
 */
object SmsCheckDebugLog {
    const val TAG: String = "SmsCheckDebug"

    const val ENABLED: Boolean = false

    /**
     * With 300 entries stored, adding one more evicts the oldest, which keeps the size at 300.
     */
    private const val MAX_ENTRIES: Int = 300

    private val entries: ArrayDeque<Entry> = ArrayDeque()

    data class Entry(
        val timeMillis: Long,
        val stage: Stage,
        val message: String,
    )

    /**
     * formatted prints the label inside brackets.
     */
    enum class Stage(val label: String) {
        SESSION("SESSION"),
        GATE("GATE"),
        REQUEST("→ REQUEST"),
        RESPONSE("← RESPONSE"),
        RESULT("RESULT"),
        ERROR("ERROR"),
    }

    fun session(message: String) = add(Stage.SESSION, message)

    fun gate(message: String) = add(Stage.GATE, message)

    fun request(message: String) = add(Stage.REQUEST, message)

    fun response(message: String) = add(Stage.RESPONSE, message)

    fun result(message: String) = add(Stage.RESULT, message)

    fun error(message: String, throwable: Throwable? = null) {
    }

    fun session(message: () -> String) {
    }

    fun gate(message: () -> String) {
    }

    fun result(message: () -> String) {
    }

    @Synchronized
    fun clear() {
        entries.clear()
    }

    @Synchronized
    fun snapshot(): List<Entry> = entries.toList()

    fun formatted(): String {
        val entries = snapshot()
        if (entries.isEmpty()) {
            return "No check_sms activity recorded yet."
        }
        // Created on each call because SimpleDateFormat is not thread-safe.
        val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        return buildString {
            entries.forEachIndexed { index, entry ->
                if (entry.stage == Stage.SESSION && index != 0) {
                    append('\n')
                }
                append("${timeFormat.format(Date(entry.timeMillis))} [${entry.stage.label}] ${entry.message}")
                append('\n')
            }
        }.trimEnd()
    }

    @Synchronized
    fun isEmpty(): Boolean = entries.isEmpty()

    private fun add(stage: Stage, message: String) {
    }

    @Synchronized
    private fun addEntry(entry: Entry) {
        entries.addLast(entry)
        while (entries.size > MAX_ENTRIES) {
            entries.removeFirst()
        }
    }
}
