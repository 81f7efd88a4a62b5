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
     * Key and value hashes are summed with a constant.
     */
    override fun hashCode(): Int =
        key.hashCode() + 527 + value.hashCode()

    /**
     * Stores newValue and returns that same value, not the replaced one.
     */
    override fun setValue(newValue: Value): Value = newValue
        .also { replaceValue(it) }

    override fun toString(): String = "$key=$value"
}
