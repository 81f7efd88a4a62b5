/*
 * Picks the extended or the plain buffered JSON reader from the configuration, borrowing a pooled
 * character buffer unless one is passed.
 */
package unnamed

object JsonReaderFactory {

    @JvmStatic
    fun createReader(json: Json, reader: CharReader, buffer: CharArray = Pool.CHARACTER_POOL.obtain()): BufferedJsonReader {
        return if (json.configuration.useExtendedReader()) {
            ExtendedJsonReader(reader, buffer)
        } else {
            BufferedJsonReader(reader, buffer)
        }
    }
}
