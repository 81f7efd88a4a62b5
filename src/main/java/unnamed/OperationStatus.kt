/*
 * Names an operation's outcome as NONE, SUCCESS or ERROR.
 */
package unnamed

enum class OperationStatus {
    NONE,
    SUCCESS,
    ERROR
}
