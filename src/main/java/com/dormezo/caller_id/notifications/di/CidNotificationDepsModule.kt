/*
 * Wires the caller-id notification layer into the Hilt singleton graph. Most providers expose a
 * concrete class under an interface, so anything asking for that interface gets that class. One
 * provider folds three listener delegates into a composite under a named qualifier. Another
 * assembles the external-dependency object through its builder from six call, VoIP, SMS and
 * number-detection collaborators plus a listener config. Every provider is @Singleton, so each
 * returns one cached instance for the application component.
 */
package com.dormezo.caller_id.notifications.di

import com.dormezo.caller_id.notifications.CompetitorCallerDataHandlerImpl
import com.dormezo.caller_id.notifications.CompositeNotificationListenerDelegate
import com.dormezo.caller_id.notifications.ICidNotificationListenerDelegate
import com.dormezo.caller_id.notifications.ICompetitorCallerDataHandler
import com.dormezo.caller_id.notifications.INotificationListenerDelegate
import com.dormezo.caller_id.notifications.PhoneBroadcastReceiverPhoneNumberProvider
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.caller_id.notifications.decorator.ISMCallerIdNotificationListenerDelegate
import com.dormezo.caller_id.notifications.decorator.SMCallStateManagerDecorator
import com.dormezo.caller_id.notifications.decorator.SMCallStateServiceDelegateDecorator
import com.dormezo.caller_id.notifications.settings.SMVoipHandlerSettings
import com.dormezo.caller_id.notifications.sms.SMAfterSmsController
import com.dormezo.caller_id.notifications.voip.ISMVoipCallEventTracker
import com.dormezo.caller_id.notifications.voip.SMVoipCallStateManager
import com.dormezo.caller_id.notifications.voip.ice.delegate.IVoipDuringCallDelegate
import com.dormezo.caller_id.notifications.voip.ice.delegate.IVoipDuringCallDelegateFactory
import com.dormezo.caller_id.notifications.voip.ice.delegate.VoipDuringCallDelegate
import com.dormezo.caller_id.notifications.voip.ice.delegate.VoipDuringCallDelegateFactory
import com.dormezo.caller_id.sms.fraud_notification.FraudSmsNotificationListenerDelegate
import com.dormezo.caller_id.sms.fraud_notification.IFraudSmsNotificationListenerDelegate
import com.dormezo.caller_id.sms.fraud_notification.ISmsFraudNotificationSuppressor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import unnamed.CidNotificationListenerConfig
import unnamed.NotificationModuleExternalDependencies

/**
 * Installed in SingletonComponent, so its bindings last as long as the application-level component
 * and can be injected anywhere in it.
 */
@Module
@InstallIn(SingletonComponent::class)
class CidNotificationDepsModule {
    /** Combines all notification listener delegates into one for the system notification service. */
    @Provides
    @Named("SystemNotificationsService")
    @Singleton
    internal fun provideNotificationListenerDelegate(
        cidDelegate: ICidNotificationListenerDelegate,
        smCallerIdDelegate: ISMCallerIdNotificationListenerDelegate,
        fraudSmsDelegate: IFraudSmsNotificationListenerDelegate
    ): INotificationListenerDelegate = CompositeNotificationListenerDelegate(
        listOf(
            cidDelegate,
            smCallerIdDelegate,
            fraudSmsDelegate,
        )
    )

    @Provides
    @Singleton
    fun provideNotificationModuleExternalDependencies(
        callStateDelegate: SMCallStateServiceDelegateDecorator,
        callStateManager: SMCallStateManagerDecorator,
        voipCallStateManager: SMVoipCallStateManager,
        afterSmsController: SMAfterSmsController,
        appVoipHandlerSettings: SMVoipHandlerSettings,
        detectedPhoneNumberProvider: PhoneBroadcastReceiverPhoneNumberProvider,
    ): NotificationModuleExternalDependencies =
        NotificationModuleExternalDependencies.createBuilder()
            .setCallStateServiceDelegate(callStateDelegate)
            .setCallStateManager(callStateManager)
            .setVoipCallStateManager(voipCallStateManager)
            .setAfterSmsController(afterSmsController)
            .setVoipHandlerSettings(appVoipHandlerSettings)
            .setDetectedPhoneNumberProvider(detectedPhoneNumberProvider)
            .setNotificationListenerConfig(
                CidNotificationListenerConfig(
                    listerServiceClass = SystemNotificationsService::class.java,
                ),
            )
            .build()

    @Provides
    @Singleton
    fun provideSMVoipCallEventTracker(impl: SMVoipCallStateManager): ISMVoipCallEventTracker = impl

    /**
     * Alias binding: a request for the interface resolves to the concrete class, which Dagger
     * builds through that class's own injectable constructor.
     */
    @Provides
    @Singleton
    fun provideIVoipDuringCallDelegate(impl: VoipDuringCallDelegate): IVoipDuringCallDelegate = impl

    /**
     * The same alias pattern for the factory, cached once for the application component.
     */
    @Provides
    @Singleton
    fun provideVoipDuringCallDelegateFactory(impl: VoipDuringCallDelegateFactory): IVoipDuringCallDelegateFactory = impl

    /**
     * Marked internal, but the binding still serves any injection site in the graph that asks for
     * the interface.
     */
    @Provides
    @Singleton
    internal fun provideCompetitorCallerDataHandler(impl: CompetitorCallerDataHandlerImpl): ICompetitorCallerDataHandler = impl

    /**
     * FraudSmsNotificationListenerDelegate is both the listener delegate passed into the composite
     * and, below, the SMS fraud suppressor.
     */
    @Provides
    @Singleton
    internal fun provideFraudSmsNotificationListenerDelegate(impl: FraudSmsNotificationListenerDelegate): IFraudSmsNotificationListenerDelegate = impl

    /**
     * Each of these two providers caches its own result, so both interfaces share one object only
     * if FraudSmsNotificationListenerDelegate is itself scoped.
     */
    @Provides
    @Singleton
    internal fun provideSmsFraudNotificationSuppressor(impl: FraudSmsNotificationListenerDelegate): ISmsFraudNotificationSuppressor = impl
}
