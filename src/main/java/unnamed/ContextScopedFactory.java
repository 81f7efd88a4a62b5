package unnamed;

import android.content.Context;

public final class ContextScopedFactory implements ProviderFactory2<MeCardPrefiller> {
    public final BindingProvider<Context> contextProvider;

    public ContextScopedFactory(BindingProvider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public MeCardPrefiller get() {
        return newInstance(contextProvider.get());
    }

    public static ContextScopedFactory create(BindingProvider<Context> contextProvider) {
        return new ContextScopedFactory(contextProvider);
    }

    public static MeCardPrefiller newInstance(Context context) {
        return new MeCardPrefiller(context);
    }
}
