package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A loader that runs {@link #loadInBackground()} once and keeps its result: a screen that comes
 * back gets the kept result at once, and a reset drops it.
 *
 * @param <T> the result type
 */
public abstract class AsyncLoaderBase<T> extends AsyncTaskLoader<T> {

    /** Ids handed out by {@link #getNewUniqueLoaderId()}, above the small ids screens pick by hand. */
    private static final AtomicInteger nextLoaderId = new AtomicInteger(1000);

    private T result;
    private boolean hasResult;

    public AsyncLoaderBase(@NonNull Context context) {
        super(context);
    }

    /** Whether a result was delivered and is kept. */
    public boolean getHasResult() {
        return hasResult;
    }

    /** Marks the kept result as present or not, for subclasses that manage their own result. */
    protected void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    /** The kept result; null until one is delivered. */
    @Nullable
    public T getResult() {
        return result;
    }

    /** A loader id no other caller of this method gets during the process's life. */
    public static int getNewUniqueLoaderId() {
        return nextLoaderId.getAndIncrement();
    }

    @Override
    protected void onStartLoading() {
        if (hasResult) {
            deliverResult(result);
        }
        if (!hasResult || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(@Nullable T data) {
        if (isReset()) {
            return;
        }
        result = data;
        hasResult = true;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        result = null;
        hasResult = false;
    }
}
