/*
 * Enumerates two call origins, CALLER_ID and DIALER, with no extra data or behavior.
 */
package unnamed

enum class CallOrigin {
    CALLER_ID,

    DIALER
}
