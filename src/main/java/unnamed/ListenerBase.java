package unnamed;

/** A listener of the reporting callbacks. */
public interface ListenerBase {
}
