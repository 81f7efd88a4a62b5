/*
 * Dagger factory that builds a new SpamBlockerState on every get, taking a Gate and a Destroyable
 * from its providers. newInstance builds the same object from instances the caller already has.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComponentFactory2 implements Factory<SpamBlockerState> {
    public final Provider<Gate> firstProvider;
    public final Provider<Destroyable> secondProvider;

    public ComponentFactory2(Provider<Gate> firstProvider, Provider<Destroyable> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ComponentFactory2 create(Provider<Gate> firstProvider, Provider<Destroyable> secondProvider) {
        return new ComponentFactory2(firstProvider, secondProvider);
    }

    public static SpamBlockerState newInstance(Gate first, Destroyable second) {
        return new SpamBlockerState(first, second);
    }

    @Override
    public SpamBlockerState get() {
        // The providers are queried in constructor-argument order, Gate first.
        return newInstance(this.firstProvider.get(), this.secondProvider.get());
    }
}
