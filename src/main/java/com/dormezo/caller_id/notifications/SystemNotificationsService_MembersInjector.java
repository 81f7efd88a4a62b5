/*
 * Fills the delegate field of a SystemNotificationsService with an INotificationListenerDelegate;
 * create wraps the provider, and injectMembers fetches one delegate and passes it to
 * injectDelegate, which assigns the field.
 */
package com.dormezo.caller_id.notifications;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SystemNotificationsService_MembersInjector implements MembersInjector<SystemNotificationsService> {
    private final Provider<INotificationListenerDelegate> delegateProvider;

    private SystemNotificationsService_MembersInjector(
            Provider<INotificationListenerDelegate> delegateProvider) {
        this.delegateProvider = delegateProvider;
    }

   public void injectMembers(SystemNotificationsService instance) {
    injectDelegate(instance, delegateProvider.get());
  }

  public static MembersInjector<SystemNotificationsService> create(
      Provider<INotificationListenerDelegate> delegateProvider) {
    return new SystemNotificationsService_MembersInjector(delegateProvider);}


  /**
   * Static, so the delegate can be set without an injector instance; it writes the field directly,
   * so delegate must not be private to SystemNotificationsService.
   */
  @Named("SystemNotificationsService")
  public static void injectDelegate(
      SystemNotificationsService instance, INotificationListenerDelegate delegate) {
    instance.delegate = delegate;}
}
