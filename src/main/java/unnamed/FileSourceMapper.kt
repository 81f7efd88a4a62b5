/*
 * Maps an okio.e value to file-scheme UriComponents, using its toString() as the path.
 */
package unnamed

class FileSourceMapper : Mapper<okio.e, UriComponents> {

    override fun map(data: okio.e, options: ImageRequestOptions): UriComponents {
        return JsonParser.create(scheme = "file", path = data.toString())
    }
}
