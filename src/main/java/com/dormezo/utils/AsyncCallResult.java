package com.dormezo.utils;

/**
 * call result object
 * 
 * @param <T>
 */
public class AsyncCallResult<T> {

    /**
     * Stays null until setResult is called, so callers must handle a null result.
     */
    private T mResult;

    public void setResult(T result) {
        this.mResult = result;
    }

    /**
     * @return could be null
     */
    public T getResult() {
        return mResult;
    }

}
