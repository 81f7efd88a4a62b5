/*
 * Session contract: token, session id and fetch state accessors, expiry and elapsed time judged by
 * an ExpiryStrategy, and flush.
 */
package unnamed;

public interface SessionStore
{

    boolean isExpired( final ExpiryStrategy expiryStrategy );

    String getToken();

    long getElapsedTime(ExpiryStrategy expiryStrategy);

    void flush();

    String getSessionId();

    void setSessionId(String sessionId);

    String getFetchState();

}
