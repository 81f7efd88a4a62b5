/*
 * Decoder for JSON input that exposes the active Json configuration and can read the next value as
 * an untyped JsonElement tree.
 */
package unnamed

import kotlin.SubclassOptInRequired
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonElement

@OptIn(ExperimentalJsonMarker::class)
@SubclassOptInRequired(ExperimentalJsonMarker::class)
public interface JsonDecoderExt : Decoder, StructureDecoder {

    /**
     * Current instance of [Json] used for decoding.
     */
    public val json: Json

    public fun decodeJsonElement(): JsonElement

}
