package unnamed;

/**
 * Loader callbacks whose screen overrides only what it needs; result and reset do nothing.
 */
public abstract class SimpleLoaderCallbacks<D> extends LoaderCallbacks<D> {
}
