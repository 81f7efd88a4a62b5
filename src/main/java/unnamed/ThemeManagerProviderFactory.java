/*
 * Dagger factory that produces a ThemeRepository from an AppDialerThemeManager. get pulls a
 * manager from the provider on each call and passes it to provideTheme. provideTheme delegates to
 * DialerThemeModule.INSTANCE and, through checkNotNullFromProvides, throws NullPointerException if
 * that returns null.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.dormezo.caller_id.full_screen_caller_id.theme.AppDialerThemeManager;

import javax.inject.Provider;

public final class ThemeManagerProviderFactory implements Factory<ThemeRepository> {

	public final Provider<AppDialerThemeManager> managerProvider;

	public ThemeManagerProviderFactory(Provider<AppDialerThemeManager> managerProvider) {
		this.managerProvider = managerProvider;
	}

	public static ThemeManagerProviderFactory create(Provider<AppDialerThemeManager> managerProvider) {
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
