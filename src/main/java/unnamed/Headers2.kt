package unnamed

/**
 * Headers backed by a map from names to their value lists.
 */
@Suppress("DEPRECATION_ERROR")
class Headers2(
  values: Map<String, List<String>>
) : StringValuesBase(true, values), ReadOnlyStringValues {
  /**
   * Printed form is "Headers " followed by the entries.
   */
  override fun toString(): String = "Headers " + entries()
}
