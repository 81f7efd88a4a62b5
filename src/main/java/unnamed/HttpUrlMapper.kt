package unnamed

import okhttp3.HttpUrl

/** A [Mapper2] that converts [HttpUrl]s into URL [String]s. */
class HttpUrlMapper : Mapper2<HttpUrl, String> {

    /**
     * The request options are ignored. The result is the URL's string form.
     */
    override fun map(data: HttpUrl, options: ImageRequest3): String {
        return data.toString()
    }
}
