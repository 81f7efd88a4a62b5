/*
 * Holds sessions keyed by a long id, plus one active session that can be read and replaced.
 */
package unnamed;

import com.twitter.sdk.android.core.Session;

import java.util.Map;

public interface SessionStore2<T extends Session> {
    T getActiveSession();

    Map<Long, T> getSessions();

    void removeSession(long sessionId);

    void setActiveSession(T session);
}
