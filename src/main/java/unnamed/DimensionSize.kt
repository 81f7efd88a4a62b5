/*
 * Holds a width and height as SizeUnit values; Unspecified sets both to SizeUnit.Undefined.
 */
package unnamed

import kotlin.jvm.JvmField

data class DimensionSize(val width: SizeUnit, val height: SizeUnit) {

    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        @JvmField
        val Unspecified: DimensionSize = DimensionSize(SizeUnit.Undefined, SizeUnit.Undefined)
    }
}
