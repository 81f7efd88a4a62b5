/*
 * A Hilt module installed in the singleton component that wires phone-number helpers and several
 * app services. The phone formatters and normalizers prefer an optional @Named("External")
 * implementation and fall back to a built-in or null-returning one when it is absent. Three values
 * come straight from MetricsSource properties. The remaining providers expose concrete classes
 * under their interface types.
 */
package unnamed

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class PhoneNumberModule {
    @Provides
    @Singleton
    fun providePhoneNumberUtil(context: Context) = PaletteCache.getOrCreate(context)

    @Provides
    @Singleton
    fun providePhoneNumberUtilEx(context: Context, @Named("External") externalPhoneNumberUtilEx: PhoneNumberFormatter?): PhoneNumberFormatter {
        // Uses the external formatter when one is bound; otherwise PhoneNumberHelper builds one
        // from the context.
        return if (externalPhoneNumberUtilEx == null) PhoneNumberHelper.create(context) else externalPhoneNumberUtilEx
    }

    @Provides
    @Singleton
    fun provideNormalizer(@Named("External") externalConfig: ContactInfoSource?): PhoneNumberNormalizer2 {
        // A missing config and a null primaryInfo both lead to the normalizer that returns null
        // for every input.
        return externalConfig?.primaryInfo ?: NullPhoneNormalizer()
    }

    @Provides
    @Singleton
    fun provideFallbackFormatter(@Named("External") externalConfig: ContactInfoSource?): PhoneNumberFallbackFormatter {
        // Follows the same fallback rule as the normalizer, but uses secondaryInfo.
        return externalConfig?.secondaryInfo ?: NullPhoneFormatter()
    }

    /**
     * May provide null, which sends providePhoneNumberUtilEx to its local fallback.
     */
    @Provides
    @Named("External")
    @Singleton
    fun provideExternalPhoneUtil(phoneNumberUtilProvider: ProfileLinkProvider): PhoneNumberFormatter? = phoneNumberUtilProvider.getProfileLink()

    // Not a binding: DialerModule.bindExternalInCallDelegate binds the external CallAudioStateListener.
    @Named("External")
    @Singleton
    fun provideExternalConfig(externalConfigProvider: ValueProvider) = externalConfigProvider.value

    /**
     * Each of these three providers exposes one property of the same MetricsSource as a singleton.
     */
    @Provides
    @Singleton
    fun provideCacheMap(wireConfigProvider: MetricsSource) = wireConfigProvider.counters

    @Provides
    @Singleton
    fun provideSettingsStore(wireConfigProvider: MetricsSource) = wireConfigProvider.config

    @Provides
    @Singleton
    fun provideAccountStore(wireConfigProvider: MetricsSource) = wireConfigProvider.scheduler

    /**
     * From here on, each provider returns its argument unchanged, binding the implementation to
     * its interface type.
     */
    @Provides
    @Singleton
    fun bindPhoneNumberFormatter(phoneNumberFormatterImpl: ResourceHandleImpl): ResourceHandle = phoneNumberFormatterImpl

    @Provides
    @Singleton
    fun bindContactRepository(contactRepositoryImpl: CallManagerImpl): CallManager = contactRepositoryImpl

    @Provides
    @Singleton
    fun bindLogger(mixpanelAnalyticsTracker: VibratorHapticFeedback): StateCallbacks = mixpanelAnalyticsTracker

    @Provides
    @Singleton
    fun bindBillingGateway(billingModel: AppContextProvider): App2 = billingModel

    @Provides
    @Singleton
    fun bindAnalyticsTracker(firebaseAnalyticsTracker: NoOpLogger): Logger6 = firebaseAnalyticsTracker

    @Provides
    @Singleton
    fun bindMailClient(mailClientImpl: CallNotificationsManagerImpl): CallNotifier = mailClientImpl
}

// Used when no external normalizer is available
class NullPhoneNormalizer : PhoneNumberNormalizer2 {
    override fun normalize(phoneNumber: String): String? {
        return null
    }
}

// Used when no external fallback formatter is available
class NullPhoneFormatter : PhoneNumberFallbackFormatter {
    override fun formatNormalizedPhone(normalizedPhone: String): String? = null
}
