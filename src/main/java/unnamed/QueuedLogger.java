/*
 * Logger that records instead of printing: each logging call becomes a LoggingEvent appended to
 * the queue given at construction. Every level reports as enabled, so no call is filtered out
 * before it is recorded. The name is copied from the source once, and each event names the source
 * logger as its origin.
 */
package unnamed;

import java.util.Queue;

public class QueuedLogger extends BaseLogger {

    private static final long serialVersionUID = -176083308134819629L;

    public DelegatingLogger source;
    public String name;
    public Queue<LoggingEvent> events;

    public QueuedLogger(DelegatingLogger source, Queue<LoggingEvent> events) {
        super();
        this.source = source;
        this.name = source.getName();
        this.events = events;
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void handleLoggingCall(LogLevel level, LogMarker marker, String msg, Object[] argArray, Throwable t) {
        // The timestamp and thread name are taken when the call happens, not when the queue is
        // drained.
        LoggingEvent event = new LoggingEvent();
        event.setTimeStamp(System.currentTimeMillis());
        event.setLevel(level);
        event.setLogger(source);
        event.setLoggerName(name);
        // A null marker is left off rather than added.
        if (marker != null) {
            event.addMarker(marker);
        }
        event.setMessage(msg);
        event.setThreadName(Thread.currentThread().getName());
        event.setArgumentArray(argArray);
        event.setThrowable(t);
        // This method adds no locking, so any handling of concurrent calls is up to the queue
        // passed in.
        events.add(event);
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }
}
