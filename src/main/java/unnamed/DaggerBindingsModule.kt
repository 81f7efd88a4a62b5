/*
 * Dagger module that hands each concrete notification, call-state, spam, person and icon
 * implementation out under its interface type, returning the injected instance unchanged. Every
 * binding is scoped @Singleton, so all injection points in the component share one instance per
 * interface.
 */
package unnamed

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DaggerBindingsModule {

  @Provides
  @Singleton
  fun bindNotificationCallListener(impl: NotificationCallHandler): NotificationCallListener = impl

  @Provides
  @Singleton
  fun bindCallStateManager(impl: CallStateManager3): CallStateManager = impl

  @Provides
  @Singleton
  fun bindNotificationListenerFactory(impl: NotificationEngine): NotificationListenerFactory = impl

  @Provides
  @Singleton
  fun bindNotificationFilter2(impl: NotificationFilter4): NotificationFilter2 = impl

  @Provides
  @Singleton
  fun bindRawNotificationFilter(impl: NotificationFilter): RawNotificationFilter = impl

  @Provides
  @Singleton
  fun bindSbnPersonRepository(impl: SbnPersonCache2): SbnPersonRepository = impl

  @Provides
  @Singleton
  fun bindSpamBlockerChecker(impl: SpamBlockerState): SpamBlockerChecker = impl

  @Provides
  @Singleton
  fun bindPersonSource(impl: SbnPersonCache): PersonSource = impl

  /**
   * Consumers asking for VoipSbnIconCache receive the PhoneIconCache instance.
   */
  @Provides
  @Singleton
  fun bindPhoneIconSource(impl: PhoneIconCache): VoipSbnIconCache = impl
}
