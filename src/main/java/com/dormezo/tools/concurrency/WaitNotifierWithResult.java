/*
 * One-shot handoff of a value between threads: getResult blocks until setResult has been called,
 * then returns the value and clears the signal, so the next getResult waits for a new setResult.
 */
package com.dormezo.tools.concurrency;

public class WaitNotifierWithResult<T> {
    private final Object mMonitoredObject = new Object();
    private boolean wasSignalled = false;
    private volatile T mResult;

    public T getResult() {
        synchronized (mMonitoredObject) {
            while (!wasSignalled) {
                try {
                    mMonitoredObject.wait();
                }
                catch (InterruptedException e) {
                    // An interrupt ends the wait early and returns whatever mResult holds,
                    // possibly null or an older value.
                    break;
                }
            }
            wasSignalled = false;
            return mResult;
        }
    }

    public void setResult(T result) {
        synchronized (mMonitoredObject) {
            wasSignalled = true;
            mResult = result;
            mMonitoredObject.notify();
        }
    }
}
