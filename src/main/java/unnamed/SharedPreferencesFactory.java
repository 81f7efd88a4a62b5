/*
 * Dagger factory producing SharedPreferences by passing a Context from its provider to the
 * module's providePreferences method. The context is resolved on each get() call, while the module
 * instance is held directly.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    public final CidServiceModuleBindings module;
    public final Provider<Context> contextProvider;

    public SharedPreferencesFactory(CidServiceModuleBindings module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SharedPreferencesFactory create(CidServiceModuleBindings module, Provider<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }

    public static SharedPreferences provideSharedPreferences(CidServiceModuleBindings module, Context context) {
        // A null from providePreferences fails at once here instead of reaching the injection
        // site.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePreferences(context));
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(this.module, this.contextProvider.get());
    }
}
