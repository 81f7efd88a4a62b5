package unnamed;

import android.content.Context;

public final class ContextBoundFactory implements ProviderFactory2<PhoneIconCache> {
    public final BindingProvider<Context> contextProvider;
    public final BindingProvider<PhoneNumberFormatter2> formatterProvider;

    public ContextBoundFactory(BindingProvider<Context> contextProvider,
                               BindingProvider<PhoneNumberFormatter2> formatterProvider) {
        this.contextProvider = contextProvider;
        this.formatterProvider = formatterProvider;
    }

    @Override
    public PhoneIconCache get() {
        return newInstance(contextProvider.get(), formatterProvider.get());
    }

    public static ContextBoundFactory create(BindingProvider<Context> contextProvider,
                                             BindingProvider<PhoneNumberFormatter2> formatterProvider) {
        return new ContextBoundFactory(contextProvider, formatterProvider);
    }

    public static PhoneIconCache newInstance(Context context, PhoneNumberFormatter2 formatter) {
        return new PhoneIconCache(context, formatter);
    }
}
