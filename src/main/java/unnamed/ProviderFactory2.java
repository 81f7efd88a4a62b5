/*
 * Marker interface that adds nothing to BindingProvider beyond its own name.
 */
package unnamed;

public interface ProviderFactory2<T> extends BindingProvider<T> {

}
