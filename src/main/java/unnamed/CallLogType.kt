/*
 * Lists the kinds of call log entries, including an Unknown fallback.
 */
package unnamed

enum class CallLogType {
    Incoming, Outgoing, Missed, Unknown
}
