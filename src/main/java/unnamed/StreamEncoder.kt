/*
 * Forwards primitive values to a JsonWriter2. Integral types are written as longs, and booleans
 * and floating types are written as their toString text. No write method here checks the enable
 * flag, and begin and end are empty open hooks.
 */
package unnamed

open class StreamEncoder(@JvmField val writer: JsonWriter2) {
    private var enable = true;

    var isEnabled: Boolean
        get() = enable
        set(value) {
            enable = value
        }

    open fun enable() {
        this.enable = true
    }

    open fun disable() {
        this.enable = false
    }

    /**
     * Clears the same flag as disable, so enable() undoes either call.
     */
    open fun suspend() {
        this.enable = false
    }

    open fun begin() {
    }

    open fun writeBoolean(v: Boolean) {
        writer.writeValue(v.toString());
    }

    open fun writeShort(v: Short) {
        writer.writeLong(v.toLong());
    }

    fun writeString(v: String) {
        writer.writeValue(v);
    }

    open fun writeLong(v: Long) {
        writer.writeLong(v);
    }

    open fun writeInt(v: Int) {
        writer.writeLong(v.toLong());
    }

    open fun writeFloat(v: Float) {
        writer.writeValue(v.toString());
    }

    open fun writeDouble(v: Double) {
        writer.writeValue(v.toString());
    }

    fun writeChar(v: Char) {
        writer.writeChar(v);
    }

    open fun writeByte(v: Byte) {
        writer.writeLong(v.toLong().toLong());
    }

    /**
     * Raw strings go to writeName rather than writeValue.
     */
    open fun writeRawString(value: String) {
        writer.writeName(value)
    }

    open fun end() {
    }
}
