package unnamed

import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

// Each provider uses the externally supplied dependency when present, otherwise a default.
@Module
class AppProvidersModule {

    /**
     * Each binding is a singleton, so the choice between the supplied dependency and the fallback
     * is made only once.
     */
    @Provides
    @Singleton
    fun provideDefaultSettings(
        deps: NotificationModuleExternalDependencies
    ): AdCompositeLoader {
        return deps.adCompositeLoader ?: AdCompositeLoader.default()
    }

    /**
     * The qualifier keeps this CompositeAdLoader apart from the unqualified one below. Without it,
     * two bindings of the same type would clash.
     */
    @Provides
    @Singleton
    @Named("afterSms")
    fun provideAfterSmsSettings(
        deps: NotificationModuleExternalDependencies
    ): CompositeAdLoader {
        return deps.afterSmsCompositeAdLoader ?: CompositeAdLoader.default()
    }

    @Provides
    @Singleton
    fun provideTrackingSettings(
        deps: NotificationModuleExternalDependencies
    ): AfterSmsController {
        return deps.afterSmsController ?: AfterSmsController.default()
    }

    /**
     * Falls back to the injected CallStateManagerImpl, not a default factory. VoipCallStateManager
     * uses the same fallback type.
     */
    @Provides
    @Singleton
    fun provideCallHandler(
        deps: NotificationModuleExternalDependencies,
        real: CallStateManagerImpl
    ): CallStateManager {
        return deps.callStateManager ?: real
    }

    @Provides
    @Singleton
    fun provideFlagStore(
        deps: NotificationModuleExternalDependencies
    ): CallStateServiceDelegate {
        return deps.callStateServiceDelegate ?: CallStateServiceDelegate.default()
    }

    @Provides
    @Singleton
    fun provideUserRepository(
        deps: NotificationModuleExternalDependencies
    ): CallerIdInfoLoader {
        return deps.callerIdInfoLoader ?: CallerIdInfoLoader.default()
    }

    @Provides
    @Singleton
    fun provideAnalytics(
        deps: NotificationModuleExternalDependencies
    ): CidAliasBlocker {
        return deps.cidAliasBlocker ?: CidAliasBlocker.default()
    }

    @Provides
    @Singleton
    fun provideDeviceInfo(
        deps: NotificationModuleExternalDependencies
    ): Blocker2 {
        return deps.blocker ?: Blocker2.default()
    }

    @Provides
    @Singleton
    fun provideNetworkLimits(
        deps: NotificationModuleExternalDependencies
    ): PhoneEncoder {
        return deps.settingsRepository ?: PhoneEncoder.default()
    }

    @Provides
    @Singleton
    fun provideDefaultAfterSms(
        deps: NotificationModuleExternalDependencies
    ): CompositeAdLoader {
        return deps.compositeAdLoader ?: CompositeAdLoader.default()
    }

    @Provides
    @Singleton
    fun provideRetryPolicy(
        deps: NotificationModuleExternalDependencies
    ): DetectedPhoneNumberProvider {
        // Here default is a property, not a factory call as in the other providers.
        return deps.detectedPhoneNumberProvider ?: DetectedPhoneNumberProvider.default
    }

    @Provides
    @Singleton
    fun provideCacheConfig(
        deps: NotificationModuleExternalDependencies
    ): FeedbackRepository {
        return deps.disableSpamBlockerRepository ?: FeedbackRepository.default()
    }

    @Provides
    @Singleton
    fun provideSyncOptions(
        deps: NotificationModuleExternalDependencies
    ): BadgeRepository {
        return deps.hideSpamBlockerRepository ?: BadgeRepository.default()
    }

    @Provides
    @Singleton
    fun provideLogger(
        deps: NotificationModuleExternalDependencies
    ): AfterCallController2 {
        return deps.afterCallController ?: AfterCallController2.default()
    }

    @Provides
    @Singleton
    fun provideAccountState(
        deps: NotificationModuleExternalDependencies
    ): IncomingCallController {
        return deps.incomingCallController ?: IncomingCallController.default()
    }

    @Provides
    @Singleton
    fun provideContactsHelper(
        deps: NotificationModuleExternalDependencies
    ): IsRegisteredUseCase {
        return deps.isRegisteredUseCase ?: IsRegisteredUseCase.default()
    }

    @Provides
    @Singleton
    fun provideNavigationState(
        deps: NotificationModuleExternalDependencies
    ): NotificationListenerConfig {
        // Falls back to a newly constructed config instead of a default() factory.
        return deps.notificationListenerConfig ?: NotificationListenerConfig()
    }

    @Provides
    @Singleton
    fun provideTimeoutPolicy(
        deps: NotificationModuleExternalDependencies
    ): OutgoingCallController {
        return deps.outgoingCallController ?: OutgoingCallController.default()
    }

    @Provides
    @Singleton
    fun provideReminderSettings(
        deps: NotificationModuleExternalDependencies
    ): InternalSettingsRepository {
        return deps.sdkInternalSettingsRepository ?: InternalSettingsRepository.default()
    }

    @Provides
    @Singleton
    fun provideBackupPolicy(
        deps: NotificationModuleExternalDependencies
    ): UpdateConsentBeforePreloadUseCase {
        return deps.updateConsentBeforePreloadUseCase ?: UpdateConsentBeforePreloadUseCase.default()
    }

    /**
     * Same fallback as CallStateManager: the injected CallStateManagerImpl.
     */
    @Provides
    @Singleton
    fun provideMessageHandler(
        deps: NotificationModuleExternalDependencies,
        real: CallStateManagerImpl
    ): VoipCallStateManager {
        return deps.voipCallStateManager ?: real
    }

    @Provides
    @Singleton
    fun provideFeatureFlags(
        deps: NotificationModuleExternalDependencies
    ): CallSettingsRepository {
        return deps.voipHandlerSettings ?: CallSettingsRepository.default()
    }
}
