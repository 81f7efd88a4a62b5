package unnamed;

public final class SyncException extends Exception {
    /**
     * Checked exception; the two-argument form keeps a WrappedException as cause.
     */
    public SyncException(String str) {
        super(str);
    }

    public SyncException(String str, WrappedException cause) {
        super(str, cause);
    }

    /**
     * Wraps the failure of a sync stage.
     */
    public SyncException(Throwable cause) {
        super(cause);
    }
}
