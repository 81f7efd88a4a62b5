/*
 * Holder for an asynchronous call's result and its int result code; the code stays 0 until
 * setResultCode is called.
 */
package com.dormezo.birthdays.infrastructure.general;

public class AsyncCallResult<T> {
    private T mResult;
    private int mResultCode;

    public void setResult(T result) {
        mResult = result;
    }

    public T getResult() {
        return mResult;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public int getResultCode() {
        return mResultCode;
    }
}
