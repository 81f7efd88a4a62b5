/*
 * Abstract base joining the source, notifier-listener and disposable contracts; it adds no
 * members.
 */
package unnamed;

public abstract class AbstractCompositeSource implements Source, Notifier.Listener, Disposable {
}
