package unnamed;

public final class ComponentFactory2 implements ProviderFactory2<SpamBlockerState> {
    public final BindingProvider<Gate> firstProvider;
    public final BindingProvider<Destroyable> secondProvider;

    public ComponentFactory2(BindingProvider<Gate> firstProvider, BindingProvider<Destroyable> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ComponentFactory2 create(BindingProvider<Gate> firstProvider, BindingProvider<Destroyable> secondProvider) {
        return new ComponentFactory2(firstProvider, secondProvider);
    }

    public static SpamBlockerState newInstance(Gate first, Destroyable second) {
        return new SpamBlockerState(first, second);
    }

    @Override
    public SpamBlockerState get() {
        return newInstance(this.firstProvider.get(), this.secondProvider.get());
    }
}
