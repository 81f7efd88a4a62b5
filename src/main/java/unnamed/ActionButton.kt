/*
 * Three dialog action buttons, each with an index from 0 to 2. fromIndex maps an index back to its
 * button and throws IndexOutOfBoundsException for any other value.
 */
package unnamed

enum class ActionButton(val index: Int) {
    POSITIVE(0),
    NEGATIVE(1),
    NEUTRAL(2);

    companion object {
        fun fromIndex(index: Int): ActionButton {
            return when (index) {
                0 -> POSITIVE
                1 -> NEGATIVE
                2 -> NEUTRAL
                else -> throw IndexOutOfBoundsException("$index is not an action button index.")
            }
        }
    }
}
