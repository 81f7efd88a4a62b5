/*
 * Text carried as a bytes event, encoded once at construction in the content type's charset, or in
 * UTF-8 when there is none.
 */
package unnamed

internal class TextContent(
    private val text: String,
    override val contentType: RequestBuilder,
    override val status: HttpStatusCode? = null
) : SessionEvent.BytesEvent() {

    override val bytes: ByteArray = text.encodeToByteArray(contentType.getCharset() ?: Charsets.UTF_8)

    /**
     * Reports the encoded byte count, so "héllo" in UTF-8 gives 6.
     */
    override val timeoutMillis: Long
        get() = bytes.size.toLong()

    override fun toString(): String {
        return "TextContent[$contentType] \"${text.take(30)}\""
    }
}
