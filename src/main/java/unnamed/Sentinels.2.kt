package unnamed

import kotlin.jvm.JvmField

internal object Sentinels {
  /** Marker for a completed value. */
  @JvmField
  val DONE_VALUE: SpecialValue = SpecialValue("DONE_VALUE")

  /** Marker standing in for an explicit null value. */
  @JvmField
  val INTERNAL_NULL_VALUE: SpecialValue = SpecialValue("INTERNAL_NULL_VALUE")
}
