package unnamed;

/** A marker that log entries can carry. */
public interface Marker {
}
