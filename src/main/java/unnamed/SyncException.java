package unnamed;

public final class SyncException extends Exception {
    /**
     * Checked exception; the two-argument form keeps a NestedException as cause.
     */
    public SyncException(String str) {
        super(str);
    }

    public SyncException(String str, NestedException cause) {
        super(str, cause);
    }
}
