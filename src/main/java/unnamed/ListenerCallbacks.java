package unnamed;

/**
 * Declares no members of its own; it adds only the ListenerBase contract.
 */
public interface ListenerCallbacks
    extends ListenerBase {}
