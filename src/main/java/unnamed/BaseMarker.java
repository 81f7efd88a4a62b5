package unnamed;

/** A named marker that log entries can carry. */
public interface BaseMarker {
}
