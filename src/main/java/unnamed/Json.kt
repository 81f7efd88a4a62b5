package unnamed

import kotlinx.serialization.json.JsonElement

/**
 * Entry point for JSON serialization, built from a [JsonConfiguration] and a [SerializerModule].
 * [Default] uses the default configuration.
 */
sealed class Json(
    val configuration: JsonConfiguration,
    override val serializersModule: SerializerModule
) : StringFormat {
    /**
     * Each Json instance keeps its own cache.
     */
    internal val cache: SerializersCache = SerializersCache()

    /**
     * Deserializes the given [string] into a value of type [T] using [deserializer].
     */
    final override fun <T> decodeFromString(deserializer: Deserializer<T>, string: String): T {
        val lexer = JsonLexerFactory.createLexer(this, string)
        val input = JsonDecoder(this, WriteMode.OBJ, lexer, deserializer.descriptor, null)
        val result = input.decodeSerializableValue(deserializer)
        // Rejects anything after the decoded value, so input like "1 2" fails instead of returning
        // 1.
        lexer.expectEof()
        return result
    }

    final override fun <T> encodeToString(serializer: SerializableHolder<T>, value: T): String {
        val stringWriter = JsonStringWriter()

        // The text is taken before recycle, and recycle sits in finally so the writer is released
        // even when encoding throws.
        try {
            JsonEncoders.encode(this, stringWriter, serializer, value)
            return stringWriter.toString()
        } finally {
            stringWriter.recycle()
        }
    }


    fun <T> decodeFromJsonElement(deserializer: Deserializer<T>, element: JsonElement): T {
        return readJson(this, element, deserializer)
    }

    /**
     * Default is itself a Json, so Json.decodeFromString works without building an instance.
     */
    companion object Default : Json(JsonConfiguration(), defaultSerializerModule())
}
