/*
 * Lets Dagger create VoipDuringCallDelegate instances from seven providers: a Context, an
 * IAfterCallController, a PersonSource, a PhoneHandlersCache, a ComponentLifecycle, Analytics and
 * a PromoTriggerObserver. Construction happens in three steps: create stores the providers, get
 * resolves them, and newInstance calls the delegate constructor. It takes the same dependencies in
 * the same order as VoipDuringCallDelegateFactory_Factory, so a change to one parameter list
 * leaves the two out of step unless both are edited.
 */
package com.dormezo.caller_id.notifications.voip.ice.delegate;

import android.content.Context;

import com.dormezo.activities.after_call.IAfterCallController;
import com.dormezo.caller_id.ice.PhoneHandlersCache;
import com.dormezo.utils.analytics.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.ComponentLifecycle;
import unnamed.PromoTriggerObserver;
import unnamed.PersonSource;

public final class VoipDuringCallDelegate_Factory implements Factory<VoipDuringCallDelegate> {
  private final Provider<Context> contextProvider;
  private final Provider<IAfterCallController> afterCallControllerProvider;
  /**
   * Holds the PersonSource provider, whose value is the delegate's third constructor argument.
   */
  private final Provider<PersonSource> sbnCacheProvider;
  private final Provider<PhoneHandlersCache> phoneHandlersCacheProvider;
  private final Provider<ComponentLifecycle> duringCallControllerProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<PromoTriggerObserver> promoTriggerTrackerProvider;

  private VoipDuringCallDelegate_Factory(Provider<Context> contextProvider, Provider<IAfterCallController> afterCallControllerProvider, Provider<PersonSource> sbnCacheProvider, Provider<PhoneHandlersCache> phoneHandlersCacheProvider, Provider<ComponentLifecycle> duringCallControllerProvider, Provider<Analytics> analyticsProvider, Provider<PromoTriggerObserver> promoTriggerTrackerProvider) {
    this.contextProvider = contextProvider;
    this.afterCallControllerProvider = afterCallControllerProvider;
    this.sbnCacheProvider = sbnCacheProvider;
    this.phoneHandlersCacheProvider = phoneHandlersCacheProvider;
    this.duringCallControllerProvider = duringCallControllerProvider;
    this.analyticsProvider = analyticsProvider;
    this.promoTriggerTrackerProvider = promoTriggerTrackerProvider;
  }

  /**
   * A new delegate is built on every call, and every dependency is fetched again from its
   * provider, because this factory caches nothing.
   */
  @Override 
  public VoipDuringCallDelegate get() {
    return newInstance(contextProvider.get(), afterCallControllerProvider.get(), sbnCacheProvider.get(), phoneHandlersCacheProvider.get(), duringCallControllerProvider.get(), analyticsProvider.get(), promoTriggerTrackerProvider.get());
  }

  public static VoipDuringCallDelegate_Factory create(Provider<Context> contextProvider, Provider<IAfterCallController> afterCallControllerProvider, Provider<PersonSource> sbnCacheProvider, Provider<PhoneHandlersCache> phoneHandlersCacheProvider, Provider<ComponentLifecycle> duringCallControllerProvider, Provider<Analytics> analyticsProvider, Provider<PromoTriggerObserver> promoTriggerTrackerProvider) {
    return new VoipDuringCallDelegate_Factory(contextProvider, afterCallControllerProvider, sbnCacheProvider, phoneHandlersCacheProvider, duringCallControllerProvider, analyticsProvider, promoTriggerTrackerProvider);
  }

  /**
   * Entry point for callers that already hold the dependencies. It adds no checks of its own and
   * forwards them unchanged to the constructor.
   */
  public static VoipDuringCallDelegate newInstance(Context context, IAfterCallController afterCallController, PersonSource sbnCache, PhoneHandlersCache phoneHandlersCache, ComponentLifecycle duringCallController, Analytics analytics, PromoTriggerObserver promoTriggerTracker) {
    return new VoipDuringCallDelegate(context, afterCallController, sbnCache, phoneHandlersCache, duringCallController, analytics, promoTriggerTracker);
  }
}
