/*
 * Dagger factory that builds a new PreferencesSettingsStore around the SharedPreferences its
 * provider gives; get asks the provider each time, so each call yields a fresh store.
 */
package unnamed;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesProviderFactory implements Factory<PreferencesSettingsStore> {

    public final Provider<SharedPreferences> preferencesProvider;

    public PreferencesProviderFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesProviderFactory create(Provider<SharedPreferences> preferencesProvider) {
        return new PreferencesProviderFactory(preferencesProvider);
    }

    /**
     * Static builder for callers that already hold the preferences and need no provider.
     */
    public static PreferencesSettingsStore provide(SharedPreferences preferences) {
        return new PreferencesSettingsStore(preferences);
    }

    @Override
    public PreferencesSettingsStore get() {
        return provide(this.preferencesProvider.get());
    }
}
