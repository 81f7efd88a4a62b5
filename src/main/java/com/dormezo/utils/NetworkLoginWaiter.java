/*
 * Process-wide registry that hands a login result to the waiter registered for its request code.
 * Waiters are keyed by getWaitFor(), one per code. onResultPrepared looks up the code and calls
 * logInDone; a result for a code with no waiter is dropped.
 */
package com.dormezo.utils;

import android.util.SparseArray;

public class NetworkLoginWaiter {
    public static final NetworkLoginWaiter INSTANCE;
    public static final int IG_LOG_IN_ID = 40;
    public static final int LINKED_IN_LOG_IN_ID = 10;
    public static final int TWITTER_LOG_IN_ID = 30;
    public static final int VK_LOG_IN_ID = 20;
    private final SparseArray<ILogInWaiter> mWaiters;

    static {
        INSTANCE = new NetworkLoginWaiter();
    }

    private NetworkLoginWaiter() {
        super();
        this.mWaiters = new SparseArray<>();
    }

    public void onResultPrepared(final int requestCode, final Object requestParameters) {
        final ILogInWaiter waiter = this.mWaiters.get(requestCode);
        if (waiter != null) {
            waiter.logInDone(requestParameters);
        }
    }

    public void registerWaiter(final ILogInWaiter waiter) {
        // A second waiter for the same code replaces the first.
        this.mWaiters.put(waiter.getWaitFor(), waiter);
    }

    public void unRegister(final ILogInWaiter waiter) {
        // Removes the entry only if this exact instance is still registered, so an older waiter
        // cannot unregister the one that replaced it.
        if (this.mWaiters.get(waiter.getWaitFor()) == waiter) {
            this.mWaiters.remove(waiter.getWaitFor());
        }
    }
}
