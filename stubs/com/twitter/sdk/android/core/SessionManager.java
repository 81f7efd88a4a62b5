// Stand-in for Twitter Kit: holds the active session (none until a sign-in succeeds, which cannot happen here).
package com.twitter.sdk.android.core;

public final class SessionManager<T extends Session<?>> {
    private volatile T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
