package unnamed;

import dagger.internal.Preconditions;

import com.dormezo.caller_id.full_screen_caller_id.theme.AppDialerThemeManager;

public final class ThemeManagerProviderFactory implements ProviderFactory2<ThemeRepository> {

	public final BindingProvider<AppDialerThemeManager> managerProvider;

	public ThemeManagerProviderFactory(BindingProvider<AppDialerThemeManager> managerProvider) {
		this.managerProvider = managerProvider;
	}

	public static ThemeManagerProviderFactory create(BindingProvider<AppDialerThemeManager> managerProvider) {
		return new ThemeManagerProviderFactory(managerProvider);
	}

    public static ThemeRepository provideTheme(AppDialerThemeManager manager) {
        return Preconditions.checkNotNullFromProvides(DialerThemeModule.INSTANCE.provideDialerTheme(manager));
    }

	@Override
	public ThemeRepository get() {
		return provideTheme(this.managerProvider.get());
	}
}
