package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements ProviderFactory2<SharedPreferences> {
    public final CidServiceModuleBindings module;
    public final BindingProvider<Context> contextProvider;

    public SharedPreferencesFactory(CidServiceModuleBindings module, BindingProvider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SharedPreferencesFactory create(CidServiceModuleBindings module, BindingProvider<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }

    public static SharedPreferences provideSharedPreferences(CidServiceModuleBindings module, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePreferences(context));
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(this.module, this.contextProvider.get());
    }
}
