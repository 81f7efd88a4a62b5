/*
 * Assembles CidDeps, which bundles seven collaborators: a notification host, a call listener, a
 * notification call-state delegate, readable contacts, a permission checker, a VoIP event tracker
 * and a competitor caller data handler. The create method captures one provider for each of them.
 * Every get call resolves all seven in declaration order and passes them positionally to
 * newInstance, which calls the CidDeps constructor. Because the mapping is purely positional,
 * adding or reordering a dependency means changing the field list, the constructor, create, get
 * and newInstance together.
 */
package com.dormezo.caller_id.notifications.di;

import com.dormezo.caller_id.notifications.ICompetitorCallerDataHandler;
import com.dormezo.caller_id.notifications.voip.VoipEventTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.CallListener;
import unnamed.CallNotificationHost;
import unnamed.NotificationCallStateDelegate;
import unnamed.PermissionChecker;
import unnamed.ReadableContacts;

public final class CidDeps_Factory implements Factory<CidDeps> {
  private final Provider<CallNotificationHost> notificationDelegateProvider;
  /**
   * Holds a CallListener, whose value fills the constructor parameter named callStateDelegate.
   */
  private final Provider<CallListener> callStateDelegateProvider;
  private final Provider<NotificationCallStateDelegate> notificationCallStateDelegateProvider;
  /**
   * Typed ReadableContacts, and its value becomes the fourth CidDeps argument,
   * voipNotificationCallState.
   */
  private final Provider<ReadableContacts> voipNotificationCallStateProvider;
  private final Provider<PermissionChecker> checkPermissionUseCaseProvider;
  private final Provider<VoipEventTracker> voipEventTrackerProvider;
  /**
   * The resolved value is the seventh and last constructor argument.
   */
  private final Provider<ICompetitorCallerDataHandler> competitorCallerDataHandlerProvider;

  private CidDeps_Factory(Provider<CallNotificationHost> notificationDelegateProvider,
      Provider<CallListener> callStateDelegateProvider,
      Provider<NotificationCallStateDelegate> notificationCallStateDelegateProvider,
      Provider<ReadableContacts> voipNotificationCallStateProvider,
      Provider<PermissionChecker> checkPermissionUseCaseProvider,
      Provider<VoipEventTracker> voipEventTrackerProvider,
      Provider<ICompetitorCallerDataHandler> competitorCallerDataHandlerProvider) {
    this.notificationDelegateProvider = notificationDelegateProvider;
    this.callStateDelegateProvider = callStateDelegateProvider;
    this.notificationCallStateDelegateProvider = notificationCallStateDelegateProvider;
    this.voipNotificationCallStateProvider = voipNotificationCallStateProvider;
    this.checkPermissionUseCaseProvider = checkPermissionUseCaseProvider;
    this.voipEventTrackerProvider = voipEventTrackerProvider;
    this.competitorCallerDataHandlerProvider = competitorCallerDataHandlerProvider;
  }

  @Override 
  public CidDeps get() {
    // Each call resolves all seven providers again and builds a new CidDeps, because this factory
    // keeps no instance of its own.
    return newInstance(notificationDelegateProvider.get(), callStateDelegateProvider.get(), notificationCallStateDelegateProvider.get(), voipNotificationCallStateProvider.get(), checkPermissionUseCaseProvider.get(), voipEventTrackerProvider.get(), competitorCallerDataHandlerProvider.get());
  }

  /**
   * Parameter order here is the order the fields are stored and later resolved in get.
   */
  public static CidDeps_Factory create(Provider<CallNotificationHost> notificationDelegateProvider,
      Provider<CallListener> callStateDelegateProvider,
      Provider<NotificationCallStateDelegate> notificationCallStateDelegateProvider,
      Provider<ReadableContacts> voipNotificationCallStateProvider,
      Provider<PermissionChecker> checkPermissionUseCaseProvider,
      Provider<VoipEventTracker> voipEventTrackerProvider,
      Provider<ICompetitorCallerDataHandler> competitorCallerDataHandlerProvider) {
    return new CidDeps_Factory(notificationDelegateProvider, callStateDelegateProvider, notificationCallStateDelegateProvider, voipNotificationCallStateProvider, checkPermissionUseCaseProvider, voipEventTrackerProvider, competitorCallerDataHandlerProvider);
  }

  /**
   * A direct constructor call for callers that already hold all seven values, with arguments in
   * the same order as get.
   */
  public static CidDeps newInstance(CallNotificationHost notificationDelegate, CallListener callStateDelegate,
      NotificationCallStateDelegate notificationCallStateDelegate,
      ReadableContacts voipNotificationCallState, PermissionChecker checkPermissionUseCase, VoipEventTracker voipEventTracker,
      ICompetitorCallerDataHandler competitorCallerDataHandler) {
    return new CidDeps(notificationDelegate, callStateDelegate, notificationCallStateDelegate, voipNotificationCallState, checkPermissionUseCase, voipEventTracker, competitorCallerDataHandler);
  }
}
