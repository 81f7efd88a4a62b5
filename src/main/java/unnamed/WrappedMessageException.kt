/*
 * An open InvalidInputException subclass that only passes its message through.
 */
package unnamed

open class WrappedMessageException(
    message: String
) : InvalidInputException(message) {
}
