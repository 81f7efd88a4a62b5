/*
 * Dagger factory that builds a DateCallback by taking a DialerPromoManager from its provider and
 * passing it to DialerSettings.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsFactory implements Factory<DateCallback> {

    public final Provider<DialerPromoManager> source;

    public SettingsFactory(Provider<DialerPromoManager> source2) {
        this.source = source2;
    }

    public static SettingsFactory create(Provider<DialerPromoManager> source2) {
        return new SettingsFactory(source2);
    }

    public static DateCallback provideSettings(DialerPromoManager settings) {
        // A null result from DialerSettings fails here in Preconditions.checkNotNull and is never
        // injected.
        return Preconditions.checkNotNull(DialerSettings.INSTANCE.provideDateCallback(settings));
    }

    @Override
    public DateCallback get() {
        return provideSettings(this.source.get());
    }
}
