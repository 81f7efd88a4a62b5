/*
 * Declares the writes a JSON output sink offers: names, single characters, text values and longs.
 */
package unnamed

public interface JsonWriter2 {

    public fun writeName(text: String)

    public fun writeChar(value: Char)

    public fun writeValue(text: String)

    public fun writeLong(value: Long)

    public companion object
}
