package unnamed

/**
 * Простой класс для хранения пары ключ-значение.
 */
class KeyValueEntry<Key : Any, Value : Any>(
    override val key: Key,
    private var entryValue: Value
) : MutableMap.MutableEntry<Key, Value> {

    override val value: Value
        get() = entryValue

    fun replaceValue(newValue: Value) {
        entryValue = newValue
    }

    /**
     * Equal to any Map.Entry with an equal key and value, whatever its class.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Map.Entry<*, *>) &&
            other.key == key &&
            other.value == value
    }

    /**
     * Key and value hashes are combined with xor, as for any Map.Entry.
     */
    override fun hashCode(): Int =
        key.hashCode() xor value.hashCode()

    /**
     * Stores newValue and returns the replaced value.
     */
    override fun setValue(newValue: Value): Value = entryValue
        .also { replaceValue(newValue) }

    override fun toString(): String = "$key=$value"
}
