package unnamed

/**
 * A handle to a resource that can be released.
 */
public interface DisposableHandle {
    /**
     * Releases the corresponding resource.
     */
    public fun dispose()
}
