/*
 * Appends a header only for non-null values, using their toString text.
 */
package unnamed

fun RequestInterface.addHeader(key: String, value: Any?) {
    value?.let { headers.append(key, it.toString()) }
}
