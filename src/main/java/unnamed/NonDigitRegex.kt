/*
 * Lazily built shared regex that matches any single character outside 0 to 9.
 */
package unnamed

import kotlin.LazyThreadSafetyMode

object NonDigitRegex {
    val nonDigitRegex: Regex by lazy(LazyThreadSafetyMode.PUBLICATION) {
        createRegex()
    }

    private fun createRegex() = Regex("[^0-9]")
}
