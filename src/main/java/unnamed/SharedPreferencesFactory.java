package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements ProviderFactory2<SharedPreferences> {
    public final ServiceBindings module;
    public final BindingProvider<Context> contextProvider;

    public SharedPreferencesFactory(ServiceBindings module, BindingProvider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SharedPreferencesFactory create(ServiceBindings module, BindingProvider<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }

    public static SharedPreferences provideSharedPreferences(ServiceBindings module, Context context) {
        return Checks2.checkNotNull(module.provideCidPreferences(context));
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(this.module, this.contextProvider.get());
    }
}
