/*
 * Decodes one value of type T from an input stream through a StreamReader wrapper.
 */
package unnamed

import java.io.InputStream
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

fun <T> Json.decodeFromStream(deserializer: DeserializationStrategy<T>, stream: InputStream): T {
    val reader = StreamReader(stream)
    return try {
        decodeByReader(this, deserializer, reader)
    } finally {
        // Runs even when decoding throws, so the reader is always released.
        reader.release()
    }
}
