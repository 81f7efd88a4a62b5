package unnamed

/**
 * The stored geo location under the name the caller-ID tables and jobs use.
 */
typealias GeoLocation = GeoLocation2
