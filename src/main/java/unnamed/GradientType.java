package unnamed;

/** Enum representing Gradient types. */
public enum GradientType {
  /**
   * Linear representation.
   */
  LINEAR,
  /**
   * Radial representation.
   */
  RADIAL;
}
