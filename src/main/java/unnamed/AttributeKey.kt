/*
 * Defines a typed key identified by its name and TypeInfo, where equality and hashing use only
 * those two values, so the generic T plays no part in matching.
 */
package unnamed

class AttributeKey<T : Any> @JvmOverloads constructor(
    val name: String,
    val type: TypeInfo
) {
    init {
        // Blank means empty or whitespace only, such as "  ".
        if (name.isBlank()) {
            ArgumentChecks.fail("Name can't be blank")
        }
    }

    override fun toString(): String = "AttributeKey: $name"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttributeKey<*>) return false

        if (name != other.name) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
