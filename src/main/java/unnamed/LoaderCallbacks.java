package unnamed;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * Loader callbacks whose result and reset callbacks do nothing; a screen overrides
 * {@link #onCreateLoader} and only the callbacks it needs. Java, so Kotlin overrides may declare
 * the result nullable or not.
 *
 * @param <D> the loader's result type
 */
public abstract class LoaderCallbacks<D> implements LoaderManager.LoaderCallbacks<D> {

    @Override
    public void onLoadFinished(@NonNull Loader<D> loader, D data) {
    }

    @Override
    public void onLoaderReset(@NonNull Loader<D> loader) {
    }
}
