/*
 * Signals use of a closed client, with a fixed message and optional cause.
 */
package unnamed

class ClientClosedException(
    override val cause: Throwable? = null
) : IllegalStateException("Client already closed")
