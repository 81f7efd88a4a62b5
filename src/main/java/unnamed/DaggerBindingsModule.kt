package unnamed

import javax.inject.Singleton

/**
 * Each function returns its argument unchanged, so a request for the interface receives the
 * implementation object passed in. No wrapping or conversion happens here.
 */
class DaggerBindingsModule {

  @Singleton
  fun bindNotificationCallListener(impl: NotificationCallHandler): NotificationCallListener = impl

  @Singleton
  fun bindCallStateManager(impl: CallStateManager3): CallStateManager = impl

  @Singleton
  fun bindNotificationListenerFactory(impl: NotificationEngine): NotificationListenerFactory = impl

  @Singleton
  fun bindNotificationFilter2(impl: NotificationFilter4): NotificationFilter2 = impl

  @Singleton
  fun bindRawNotificationFilter(impl: NotificationFilter): RawNotificationFilter = impl

  @Singleton
  fun bindSbnPersonRepository(impl: SbnPersonCache2): SbnPersonRepository = impl

  @Singleton
  fun bindSpamBlockerChecker(impl: SpamBlockerState): SpamBlockerChecker = impl

  @Singleton
  fun bindPersonSource(impl: SbnPersonCache): PersonSource = impl

  @Singleton
  fun bindPhoneIconSource(impl: PhoneIconCache): PhoneIconSource = impl
}
