/*
 * Binds the notification module's collaborators for Dagger. Every provider takes the single
 * NotificationModuleExternalDependencies object and returns one of its nullable fields, and the
 * elvis operator substitutes a fallback when that field is null. Each binding is @Singleton, so
 * each provider runs at most once per component, and the choice it makes on the first request is
 * cached from then on. Two bindings, CallEventHandler and CallAnswerListener, fall back to an
 * injected CallStateManager2, so the graph must be able to build that class. Two CompositeAdLoader
 * bindings coexist, and the "afterSms" name qualifier tells them apart.
 */
package unnamed

import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

// Each provider uses the externally supplied dependency when present, otherwise a default.
@Module
class AppProvidersModule {

    @Provides
    @Singleton
    fun provideDefaultSettings(
        deps: NotificationModuleExternalDependencies
    ): AdCompositeLoader {
        return deps.adCompositeLoader ?: AdCompositeLoader.default()
    }

    @Provides
    @Singleton
    @Named("afterSms")
    fun provideAfterSmsSettings(
        deps: NotificationModuleExternalDependencies
    ): CompositeAdLoader {
        // The "afterSms" qualifier keeps this from clashing with the unqualified CompositeAdLoader
        // binding below. An injection site must carry the same @Named value to get this loader
        // instead of that one.
        return deps.afterSmsCompositeAdLoader ?: CompositeAdLoader.noOp()
    }

    @Provides
    @Singleton
    fun provideTrackingSettings(
        deps: NotificationModuleExternalDependencies
    ): AfterSmsHandler {
        return deps.afterSmsController ?: AfterSmsHandler.NO_OP
    }

    /**
     * Falls back to the injected CallStateManager2, not a default factory. VoipCallStateManager
     * uses the same fallback type.
     */
    @Provides
    @Singleton
    fun provideCallHandler(
        deps: NotificationModuleExternalDependencies,
        real: CallStateManager2
    ): CallEventHandler {
        // Dagger resolves the CallStateManager2 parameter before this body runs, so that manager
        // is built even when the external one is used.
        return deps.callStateManager ?: real
    }

    @Provides
    @Singleton
    fun provideFlagStore(
        deps: NotificationModuleExternalDependencies
    ): CallListener {
        return deps.callStateServiceDelegate ?: CallListener.NO_OP
    }

    @Provides
    @Singleton
    fun provideUserRepository(
        deps: NotificationModuleExternalDependencies
    ): ActiveCallListener {
        return deps.callerIdInfoLoader ?: ActiveCallListener.noOp
    }

    @Provides
    @Singleton
    fun provideAnalytics(
        deps: NotificationModuleExternalDependencies
    ): CidAliasBlocker {
        return deps.cidAliasBlocker ?: CidAliasBlocker.noOp
    }

    @Provides
    @Singleton
    fun provideDeviceInfo(
        deps: NotificationModuleExternalDependencies
    ): CallScreener {
        return deps.blocker ?: CallScreener.noOp
    }

    @Provides
    @Singleton
    fun provideNetworkLimits(
        deps: NotificationModuleExternalDependencies
    ): SettingsRepository {
        return deps.settingsRepository ?: SettingsRepository.default()
    }

    @Provides
    @Singleton
    fun provideDefaultAfterSms(
        deps: NotificationModuleExternalDependencies
    ): CompositeAdLoader {
        // This is the unqualified CompositeAdLoader binding, and any injection site without a
        // qualifier receives it.
        return deps.compositeAdLoader ?: CompositeAdLoader.noOp()
    }

    @Provides
    @Singleton
    fun provideRetryPolicy(
        deps: NotificationModuleExternalDependencies
    ): DetectedPhoneNumberProvider {
        return deps.detectedPhoneNumberProvider ?: DetectedPhoneNumberProvider.default
    }

    @Provides
    @Singleton
    fun provideCacheConfig(
        deps: NotificationModuleExternalDependencies
    ): Destroyable {
        return deps.disableSpamBlockerRepository ?: Destroyable.NONE
    }

    @Provides
    @Singleton
    fun provideSyncOptions(
        deps: NotificationModuleExternalDependencies
    ): Gate {
        return deps.hideSpamBlockerRepository ?: Gate.none
    }

    @Provides
    @Singleton
    fun provideLogger(
        deps: NotificationModuleExternalDependencies
    ): CallHandler2 {
        return deps.afterCallController ?: CallHandler2.noOp
    }

    @Provides
    @Singleton
    fun provideAccountState(
        deps: NotificationModuleExternalDependencies
    ): CallNotificationView {
        return deps.incomingCallController ?: CallNotificationView.noOp
    }

    @Provides
    @Singleton
    fun provideContactsHelper(
        deps: NotificationModuleExternalDependencies
    ): FeatureGate {
        return deps.isRegisteredUseCase ?: FeatureGate.alwaysTrue
    }

    @Provides
    @Singleton
    fun provideNavigationState(
        deps: NotificationModuleExternalDependencies
    ): CidNotificationListenerConfig {
        // Unlike the other providers, this one builds a fresh CidNotificationListenerConfig with
        // its constructor defaults. The @Singleton scope still limits it to one instance per
        // component.
        return deps.notificationListenerConfig ?: CidNotificationListenerConfig()
    }

    @Provides
    @Singleton
    fun provideTimeoutPolicy(
        deps: NotificationModuleExternalDependencies
    ): CallOverlayListener {
        return deps.outgoingCallController ?: CallOverlayListener.instance
    }

    @Provides
    @Singleton
    fun provideReminderSettings(
        deps: NotificationModuleExternalDependencies
    ): AppSettingsRepository {
        return deps.sdkInternalSettingsRepository ?: AppSettingsRepository.default()
    }

    @Provides
    @Singleton
    fun provideBackupPolicy(
        deps: NotificationModuleExternalDependencies
    ): UnitTask {
        // The binding's type is UnitTask, so for this to compile both the external field and the
        // UpdateConsentBeforePreloadUseCase.noOp fallback must be UnitTask values.
        return deps.updateConsentBeforePreloadUseCase ?: UpdateConsentBeforePreloadUseCase.noOp
    }

    /**
     * Same fallback as the call-event handler: the injected CallStateManager2.
     */
    @Provides
    @Singleton
    fun provideMessageHandler(
        deps: NotificationModuleExternalDependencies,
        real: CallStateManager2
    ): CallAnswerListener {
        // As in the call-event binding, the CallStateManager2 parameter is built even when the
        // external VoIP manager is present.
        return deps.voipCallStateManager ?: real
    }

    @Provides
    @Singleton
    fun provideFeatureFlags(
        deps: NotificationModuleExternalDependencies
    ): VoipPackageChecker {
        return deps.voipHandlerSettings ?: VoipPackageChecker.default
    }
}
