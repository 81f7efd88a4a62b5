/*
 * Signals that a ClientCall already got its response, naming the call in the message.
 */
package unnamed

internal class CallAlreadyRespondedException(
    call: ClientCall
) : IllegalStateException() {
    override val message = "Response already received: $call"
}
