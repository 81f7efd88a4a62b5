/*
 * Holds a symbol whose toString wraps it in angle brackets, so "x" gives "<x>".
 */
package unnamed

import kotlin.jvm.JvmField

class SymbolTag(@JvmField val symbol: String) {
    override fun toString(): String {
        return "<$symbol>"
    }
}
