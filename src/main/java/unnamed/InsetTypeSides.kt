/*
 * Keeps one inset-type bit mask per screen side. addTypes ORs a type mask into the sides chosen by
 * a side mask, mutating in place; excluding and union return new instances computed side by side,
 * and combinedTypes ORs all four sides.
 */
package unnamed

class InsetTypeSides {
  private var typeMaskLeft = 0
  private var typeMaskTop = 0
  private var typeMaskRight = 0
  private var typeMaskBottom = 0

  fun isEmpty() = combinedTypes == 0

  val combinedTypes get() = typeMaskLeft or typeMaskTop or typeMaskRight or typeMaskBottom

  val leftTypes get() = typeMaskLeft

  val topTypes get() = typeMaskTop

  val rightTypes get() = typeMaskRight

  val bottomTypes get() = typeMaskBottom

  // Side bits: 1 = left, 2 = top, 4 = right, 8 = bottom
  fun addTypes(typeMask: Int, sideMask: Int) {
    // Example: addTypes(3, 5) adds bits 1 and 2 to left and right only; existing bits are never
    // cleared.
    if (sideMask and 1 != 0) typeMaskLeft = typeMaskLeft or typeMask
    if (sideMask and 2 != 0) typeMaskTop = typeMaskTop or typeMask
    if (sideMask and 4 != 0) typeMaskRight = typeMaskRight or typeMask
    if (sideMask and 8 != 0) typeMaskBottom = typeMaskBottom or typeMask
  }

  fun excluding(typeMask: Int): InsetTypeSides {
    // Unchanged results return this instance, so a later addTypes on the result also mutates the
    // receiver.
    if (isEmpty() || typeMask == 0) return this
    return InsetTypeSides().also {
      it.typeMaskLeft = leftTypes and typeMask.inv()
      it.typeMaskTop = topTypes and typeMask.inv()
      it.typeMaskRight = rightTypes and typeMask.inv()
      it.typeMaskBottom = bottomTypes and typeMask.inv()
    }
  }

  infix fun union(other: InsetTypeSides): InsetTypeSides {
    if (other.isEmpty()) return this
    return InsetTypeSides().also {
      it.typeMaskLeft = leftTypes or other.leftTypes
      it.typeMaskTop = topTypes or other.topTypes
      it.typeMaskRight = rightTypes or other.rightTypes
      it.typeMaskBottom = bottomTypes or other.bottomTypes
    }
  }
}
