package unnamed;

import android.content.SharedPreferences;

public final class PreferencesProviderFactory implements ProviderFactory2<PreferencesSettingsStore> {

    public final BindingProvider<SharedPreferences> preferencesProvider;

    public PreferencesProviderFactory(BindingProvider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesProviderFactory create(BindingProvider<SharedPreferences> preferencesProvider) {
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
