package unnamed;

/** Tells its listeners of changes. */
public interface Notifier {
    /** Told of a {@link Notifier}'s changes. */
    interface Listener {
    }
}
