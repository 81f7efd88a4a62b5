/*
 * Turns a File into UriComponents from "file" and its path, ignoring options.
 */
package unnamed

import java.io.File

class FileMapper : Mapper<File, UriComponents> {
    override fun map(data: File, options: ImageRequestOptions): UriComponents {
        return createUriComponents("file", path = data.path)
    }
}
