/*
 * Maps a ValidationResult to a caller-chosen result type R.
 */
package unnamed;

public interface ResultMapper<R> {
    R apply(ValidationResult validationResult);
}
