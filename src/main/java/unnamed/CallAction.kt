/*
 * Defines the two choices for handling a call: answer or reject.
 */
package unnamed

enum class CallAction { Answer, Reject }
