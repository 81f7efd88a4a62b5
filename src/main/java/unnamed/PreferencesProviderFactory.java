package unnamed;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class PreferencesProviderFactory implements ProviderFactory2<PreferencesSettingsStore> {

    public final Provider<SharedPreferences> preferencesProvider;

    public PreferencesProviderFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesProviderFactory create(Provider<SharedPreferences> preferencesProvider) {
        return new PreferencesProviderFactory(preferencesProvider);
    }

    public static PreferencesSettingsStore provide(SharedPreferences preferences) {
        return new PreferencesSettingsStore(preferences);
    }

    @Override
    public PreferencesSettingsStore get() {
        return provide(this.preferencesProvider.get());
    }
}
