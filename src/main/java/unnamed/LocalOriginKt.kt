/*
 * Gives every BaseUrl.Origin the same constant local origin string.
 */
package unnamed

val BaseUrl.Origin.origin: String
    get() = "http://localhost"
