package unnamed;

/** Receives events. */
public interface SinkBase {
}
