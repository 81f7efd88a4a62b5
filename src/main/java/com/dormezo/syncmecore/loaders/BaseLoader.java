package com.dormezo.syncmecore.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loader that runs loadInBackground once and keeps its result: a restarted screen gets the kept
 * result again instead of a new load. Raw, so a screen may hand it out as a loader of any type.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseLoader extends AsyncTaskLoader {
    private static final AtomicInteger nextLoaderId = new AtomicInteger(1);

    /** True once a result was delivered; the result may be null. */
    protected boolean hasResult;
    private Object result;

    public BaseLoader(Context context) {
        super(context);
    }

    /** A loader id that no other caller of this method gets in this process. */
    public static int getNewUniqueLoaderId() {
        return nextLoaderId.getAndIncrement();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deliverResult(Object data) {
        result = data;
        hasResult = true;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (hasResult) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        result = null;
        hasResult = false;
    }
}
