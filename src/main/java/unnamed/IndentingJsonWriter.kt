/*
 * Stream encoder that adds line breaks and indentation. enable raises indentLevel and end lowers
 * it, while disable writes a newline followed by one json.d().n() string per level.
 */
package unnamed

internal class IndentingJsonWriter(
    writer: JsonWriter2,
    private val json: wp7,
) : StreamEncoder(writer) {
    private var indentLevel: Int = 0
    override fun enable() {
        setEnabled(true)
        indentLevel++
    }

    override fun disable() {
        setEnabled(false)
        writeRawString("\n")
        repeat(indentLevel) { writeRawString(json.d().n()) }
    }

    override fun suspend() {
        if (isEnabled) setEnabled(false) else disable()
    }

    override fun begin() {
        writeChar(' ')
    }

    override fun end() {
        indentLevel--
    }
}
