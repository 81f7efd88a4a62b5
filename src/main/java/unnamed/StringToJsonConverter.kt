/*
 * Maps a string to UriComponents by handing it to JsonParser.parse.
 */
package unnamed

internal class StringToJsonConverter : Mapper<String, UriComponents> {
    override fun map(data: String, options: ImageRequestOptions): UriComponents = JsonParser.parse(data)
}
