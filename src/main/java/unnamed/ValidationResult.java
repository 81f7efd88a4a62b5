package unnamed;

/** The outcome of a validation. */
public interface ValidationResult {
}
