/*
 * Extends SinkBase with no methods of its own, giving sync event sinks their own type.
 */
package unnamed;

public interface SyncEventSink extends SinkBase {
}
