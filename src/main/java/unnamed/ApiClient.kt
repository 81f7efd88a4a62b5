package unnamed

/**
 * A client of a web API.
 */
interface ApiClient
