/*
 * Produces SMCallerIdNotificationListenerDelegate objects for Dagger. On top of the Context,
 * IceDuringCallServiceDelegate and SbnPersonRepository inputs used by the sibling decorator
 * factories, it also takes a PermissionChecker. The static create method captures the four
 * providers, and each get resolves them and forwards the values to newInstance, which calls the
 * delegate constructor.
 */
package com.dormezo.caller_id.notifications.decorator;

import android.content.Context;

import com.dormezo.services.IceDuringCallServiceDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.PermissionChecker;
import unnamed.SbnPersonRepository;

public final class SMCallerIdNotificationListenerDelegate_Factory implements Factory<SMCallerIdNotificationListenerDelegate> {
  private final Provider<Context> contextProvider;
  private final Provider<IceDuringCallServiceDelegate> delegateProvider;
  private final Provider<SbnPersonRepository> sbnCacheProvider;
  /**
   * The resolved PermissionChecker is passed as the fourth constructor argument,
   * checkPermissionUseCase.
   */
  private final Provider<PermissionChecker> checkPermissionUseCaseProvider;

  private SMCallerIdNotificationListenerDelegate_Factory(
      Provider<Context> contextProvider, Provider<IceDuringCallServiceDelegate> delegateProvider,
      Provider<SbnPersonRepository> sbnCacheProvider,
      Provider<PermissionChecker> checkPermissionUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.delegateProvider = delegateProvider;
    this.sbnCacheProvider = sbnCacheProvider;
    this.checkPermissionUseCaseProvider = checkPermissionUseCaseProvider;
  }

  @Override 
  public SMCallerIdNotificationListenerDelegate get() {
    // All four providers are queried on each call and nothing is cached, so a new delegate is
    // built every time.
    return newInstance(contextProvider.get(), delegateProvider.get(), sbnCacheProvider.get(), checkPermissionUseCaseProvider.get());
  }

  public static SMCallerIdNotificationListenerDelegate_Factory create(Provider<Context> contextProvider,
      Provider<IceDuringCallServiceDelegate> delegateProvider,
      Provider<SbnPersonRepository> sbnCacheProvider,
      Provider<PermissionChecker> checkPermissionUseCaseProvider) {
    return new SMCallerIdNotificationListenerDelegate_Factory(contextProvider, delegateProvider, sbnCacheProvider, checkPermissionUseCaseProvider);
  }

  /**
   * Argument order matches the constructor exactly: context, delegate, sbnCache, then the
   * permission checker.
   */
  public static SMCallerIdNotificationListenerDelegate newInstance(Context context, IceDuringCallServiceDelegate delegate,
      SbnPersonRepository sbnCache, PermissionChecker checkPermissionUseCase) {
    return new SMCallerIdNotificationListenerDelegate(context, delegate, sbnCache, checkPermissionUseCase);
  }
}
