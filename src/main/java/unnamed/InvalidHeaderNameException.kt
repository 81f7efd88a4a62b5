package unnamed

/**
 * Indicates that [headerName] contains illegal character [headerName[position]][position].
 */
class InvalidHeaderNameException internal constructor(
    /** The invalid header name. */
    @JvmField val headerName: String,
    /** The illegal character position in [headerName]. */
    @JvmField val position: Int
) : IllegalArgumentException(
    "Header name '$headerName' contains illegal character " +
            "'${headerName[position]}' (code ${headerName[position].code and 0xff})"
)
