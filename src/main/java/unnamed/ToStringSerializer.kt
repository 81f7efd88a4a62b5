/*
 * Uses the text of a UriComponents value as its key and ignores the request options.
 */
package unnamed

class ToStringSerializer : Keyer<UriComponents> {
    override fun key(data: UriComponents, options: ImageRequestOptions): String {
        return data.toString()
    }
}
