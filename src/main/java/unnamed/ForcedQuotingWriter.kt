/*
 * With forceQuoting off, raw strings go through writeString; with it on, the raw path is kept.
 */
package unnamed

class ForcedQuotingWriter(
    writer: JsonWriter2,
    private val forceQuoting: Boolean,
) : StreamEncoder(writer) {

    override fun writeRawString(value: String) {
        if (forceQuoting) {
            super.writeRawString(value)
        } else {
            super.writeString(value)
        }
    }
}
