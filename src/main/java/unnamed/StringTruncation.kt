/*
 * Keeps the first count characters, and a negative or too-large count, like 5 on "abc", returns
 * the string unchanged.
 */
package unnamed

internal fun String.truncate(count: Int): String =
    if (count in 0..length) substring(0, count) else this
