package unnamed;

public final class SyncException extends Exception {
    /**
     * Checked exception; the two-argument form keeps a WrappedException as cause.
     */
    public SyncException(String message) {
        super(message);
    }

    public SyncException(String message, WrappedException cause) {
        super(message, cause);
    }

    /**
     * Wraps the failure of a sync stage.
     */
    public SyncException(Throwable cause) {
        super(cause);
    }
}
