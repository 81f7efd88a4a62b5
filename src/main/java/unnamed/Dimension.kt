/*
 * Models a size as either a positive pixel count or an undefined marker; two Px values are equal
 * when their pixel counts match.
 */
package unnamed

public sealed class Dimension {
  public class Px(@JvmField @androidx.annotation.Px public val px: Int) : Dimension() {
    init {
      // Zero and negative counts are passed to fail during construction.
      if (px <= 0) {
        fail("px must be > 0.")
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      return other is Px && px == other.px
    }

    override fun hashCode(): Int = px

    override fun toString(): String = px.toString()
  }

  public object Undefined : Dimension() {
    override fun toString(): String = "Dimension.Undefined"
  }
}
