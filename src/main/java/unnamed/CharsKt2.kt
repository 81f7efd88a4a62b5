/*
 * Adds char and string helpers, where isLowerCase also returns true for digits and symbols because
 * lowercasing leaves them unchanged.
 */
package unnamed

fun Char.isLowerCase(): Boolean {
    val lowerCased = Character.toLowerCase(this)
    return lowerCased == this
}

fun String.toCharArray(): CharArray {
    val result = CharArray(this.length)
    for (i in indices) {
        result[i] = this[i]
    }

    return result
}
