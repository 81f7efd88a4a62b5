package unnamed

import kotlin.PublishedApi

/**
 * A specialized [InvalidInputException] that is used when an unknown field is encountered.
 */
@PublishedApi
internal class UnknownFieldException(message: String?) : InvalidInputException(message) {
    /**
     * Builds the message from the index, so callers need not format it.
     */
    constructor(index: Int) : this("An unknown field for index $index")
}
