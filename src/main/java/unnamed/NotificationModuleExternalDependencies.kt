/*
 * Carries the collaborators the notification module takes from outside, each nullable and
 * defaulting to null, so a caller supplies only the ones it has. Values arrive either through the
 * data-class constructor with named arguments or through Builder, whose setters store into private
 * fields and return the same builder for chaining. build then passes every field by position into
 * the constructor. Builder has setters for only seven of the twenty-two properties, so when it is
 * used the other fifteen stay null unless set through the constructor or copy.
 */
package unnamed

/**
 * External dependencies for Notification Module
 */
data class NotificationModuleExternalDependencies(
    val callStateServiceDelegate: CallListener? = null,
    val callStateManager: CallEventHandler? = null,
    val voipCallStateManager: CallAnswerListener? = null,
    val adCompositeLoader: AdCompositeLoader? = null,
    val blocker: CallScreener? = null,
    val updateConsentBeforePreloadUseCase: UnitTask? = null,
    val hideSpamBlockerRepository: Gate? = null,
    val disableSpamBlockerRepository: Destroyable? = null,
    val incomingCallController: CallNotificationView? = null,
    val outgoingCallController: CallOverlayListener? = null,
    val sdkInternalSettingsRepository: AppSettingsRepository? = null,
    val settingsRepository: SettingsRepository? = null,
    val afterCallController: CallHandler2? = null,
    val callerIdInfoLoader: ActiveCallListener? = null,
    val isRegisteredUseCase: FeatureGate? = null,
    val afterSmsController: AfterSmsHandler? = null,
    val compositeAdLoader: AdLoader? = null,
    val afterSmsCompositeAdLoader: AdLoader? = null,
    val cidAliasBlocker: AliasChecker? = null,
    val voipHandlerSettings: VoipPackageChecker? = null,
    val detectedPhoneNumberProvider: DetectedPhoneNumberProvider? = null,
    val notificationListenerConfig: CidNotificationListenerConfig? = null
) {

    companion object {
        /**
         * Each call returns a new, empty Builder, so values set on one builder never carry over to
         * another.
         */
        fun createBuilder(): Builder {
            return Builder()
        }
    }

    /**
     * The annotation silences unused-member warnings for builder setters that no caller uses.
     */
    @Suppress("unused")
    class Builder {
        /**
         * Each private field mirrors the constructor property of the same name and starts as null;
         * build reads all of them.
         */
        private var callStateServiceDelegate: CallListener? = null

        private var callStateManager: CallEventHandler? = null

        private var voipCallStateManager: CallAnswerListener? = null

        private var adCompositeLoader: AdCompositeLoader? = null

        private var blocker: CallScreener? = null

        private var updateConsentBeforePreloadUseCase: UnitTask? = null

        private var hideSpamBlockerRepository: Gate? = null

        private var disableSpamBlockerRepository: Destroyable? = null

        private var incomingCallController: CallNotificationView? = null

        private var outgoingCallController: CallOverlayListener? = null

        private var sdkInternalSettingsRepository: AppSettingsRepository? = null

        private var settingsRepository: SettingsRepository? = null

        private var afterCallController: CallHandler2? = null

        private var callerIdInfoLoader: ActiveCallListener? = null

        private var isRegisteredUseCase: FeatureGate? = null

        private var afterSmsController: AfterSmsHandler? = null

        private var compositeAdLoader: AdLoader? = null

        private var afterSmsCompositeAdLoader: AdLoader? = null

        private var cidAliasBlocker: AliasChecker? = null

        private var voipHandlerSettings: VoipPackageChecker? = null

        private var detectedPhoneNumberProvider: DetectedPhoneNumberProvider? = null

        private var notificationListenerConfig: CidNotificationListenerConfig? = null

        /**
         * The parameter is named callStateManager but it fills voipCallStateManager, not the field
         * that setCallStateManager sets.
         */
        fun setVoipCallStateManager(callStateManager: CallAnswerListener?): Builder {
            this.voipCallStateManager = callStateManager
            return this
        }

        fun setCallStateManager(callStateManager: CallEventHandler?): Builder {
            this.callStateManager = callStateManager
            return this
        }

        fun setCallStateServiceDelegate(callStateServiceDelegate: CallListener?): Builder {
            this.callStateServiceDelegate = callStateServiceDelegate
            return this
        }

        fun setAfterSmsController(afterSmsController: AfterSmsHandler?): Builder {
            this.afterSmsController = afterSmsController
            return this
        }

        /**
         * This setter and setDetectedPhoneNumberProvider take non-null values, so once either
         * property is set on a builder, it cannot be reset to null through that builder.
         */
        fun setVoipHandlerSettings(voipHandlerSettings: VoipPackageChecker): Builder {
            this.voipHandlerSettings = voipHandlerSettings
            return this
        }

        fun setDetectedPhoneNumberProvider(provider: DetectedPhoneNumberProvider): Builder {
            this.detectedPhoneNumberProvider = provider
            return this
        }

        fun setNotificationListenerConfig(config: CidNotificationListenerConfig?): Builder {
            this.notificationListenerConfig = config
            return this
        }

        /**
         * Arguments follow the primary constructor by position, so this list must change whenever
         * a property there is added, removed or reordered. Otherwise two values of the same type,
         * such as the two AdLoader properties, could swap without any compile error. Each call
         * makes a new instance from the builder's current values.
         */
        fun build(): NotificationModuleExternalDependencies {
            return NotificationModuleExternalDependencies(
                callStateServiceDelegate,
                callStateManager,
                voipCallStateManager,
                adCompositeLoader,
                blocker,
                updateConsentBeforePreloadUseCase,
                hideSpamBlockerRepository,
                disableSpamBlockerRepository,
                incomingCallController,
                outgoingCallController,
                sdkInternalSettingsRepository,
                settingsRepository,
                afterCallController,
                callerIdInfoLoader,
                isRegisteredUseCase,
                afterSmsController,
                compositeAdLoader,
                afterSmsCompositeAdLoader,
                cidAliasBlocker,
                voipHandlerSettings,
                detectedPhoneNumberProvider,
                notificationListenerConfig
            )
        }
    }
}
