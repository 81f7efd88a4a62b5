/*
 * Provider subtype from javax.inject that declares no members of its own.
 */
package unnamed;

import javax.inject.Provider;

public interface BindingProvider<T> extends Provider<T> {
}
