package com.dormezo.utils;

/**
 * Callback for async work. The result passed in may hold null.
 */
public interface ICallback<T> {
    /**
     * Will be called when async call finished
     *
     * @param callResult call result
     */
    void onAsyncFinished(AsyncCallResult<T> callResult);
}
