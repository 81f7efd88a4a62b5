/*
 * Adds no methods to ListenerBase and gives reporting listeners their own type.
 */
package unnamed;

public interface ReportingListener extends ListenerBase {
}
