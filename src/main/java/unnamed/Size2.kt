/*
 * Pair of width and height Dimensions, where DEFAULT leaves both Undefined and is exposed to Java
 * as a static field.
 */
package unnamed

data class Size2(
    val width: Dimension,
    val height: Dimension,
) {

    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        @JvmField
        val DEFAULT = Size2(Dimension.Undefined, Dimension.Undefined)
    }
}
