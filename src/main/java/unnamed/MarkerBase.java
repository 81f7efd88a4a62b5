package unnamed;

/** A marker shared between log entries. */
public interface MarkerBase {
}
