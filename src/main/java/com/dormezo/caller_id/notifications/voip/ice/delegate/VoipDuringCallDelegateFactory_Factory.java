/*
 * Builds VoipDuringCallDelegateFactory objects for Dagger from seven providers: an Android
 * Context, an IAfterCallController, a PersonSource, a PhoneHandlersCache, a ComponentLifecycle,
 * Analytics and a PromoTriggerObserver. The static create method stores the providers without
 * touching them. Later, get resolves all seven in one pass and forwards them to newInstance. The
 * parameter list and its order are the same as in VoipDuringCallDelegate_Factory, so both objects
 * are wired from the same bindings.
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

public final class VoipDuringCallDelegateFactory_Factory implements Factory<VoipDuringCallDelegateFactory> {
  private final Provider<Context> contextProvider;
  private final Provider<IAfterCallController> afterCallControllerProvider;
  /**
   * Despite the field name, this provider supplies a PersonSource, which becomes the third
   * constructor argument.
   */
  private final Provider<PersonSource> sbnCacheProvider;
  private final Provider<PhoneHandlersCache> phoneHandlersCacheProvider;
  /**
   * Supplies the ComponentLifecycle that is passed fifth, in the constructor parameter named
   * duringCallController.
   */
  private final Provider<ComponentLifecycle> duringCallControllerProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<PromoTriggerObserver> promoTriggerTrackerProvider;

  private VoipDuringCallDelegateFactory_Factory(Provider<Context> contextProvider, Provider<IAfterCallController> afterCallControllerProvider, Provider<PersonSource> sbnCacheProvider, Provider<PhoneHandlersCache> phoneHandlersCacheProvider, Provider<ComponentLifecycle> duringCallControllerProvider, Provider<Analytics> analyticsProvider, Provider<PromoTriggerObserver> promoTriggerTrackerProvider) {
    this.contextProvider = contextProvider;
    this.afterCallControllerProvider = afterCallControllerProvider;
    this.sbnCacheProvider = sbnCacheProvider;
    this.phoneHandlersCacheProvider = phoneHandlersCacheProvider;
    this.duringCallControllerProvider = duringCallControllerProvider;
    this.analyticsProvider = analyticsProvider;
    this.promoTriggerTrackerProvider = promoTriggerTrackerProvider;
  }

  /**
   * Providers are queried in constructor-parameter order on every call, so an exception from any
   * of them surfaces here, when the object is requested, and not when create is called.
   */
  @Override 
  public VoipDuringCallDelegateFactory get() {
    return newInstance(contextProvider.get(), afterCallControllerProvider.get(), sbnCacheProvider.get(), phoneHandlersCacheProvider.get(), duringCallControllerProvider.get(), analyticsProvider.get(), promoTriggerTrackerProvider.get());
  }

  public static VoipDuringCallDelegateFactory_Factory create(Provider<Context> contextProvider, Provider<IAfterCallController> afterCallControllerProvider, Provider<PersonSource> sbnCacheProvider, Provider<PhoneHandlersCache> phoneHandlersCacheProvider, Provider<ComponentLifecycle> duringCallControllerProvider, Provider<Analytics> analyticsProvider, Provider<PromoTriggerObserver> promoTriggerTrackerProvider) {
    return new VoipDuringCallDelegateFactory_Factory(contextProvider, afterCallControllerProvider, sbnCacheProvider, phoneHandlersCacheProvider, duringCallControllerProvider, analyticsProvider, promoTriggerTrackerProvider);
  }

  /**
   * Constructs the object directly from values already resolved, bypassing the providers, so
   * callers must pass the arguments in this positional order.
   */
  public static VoipDuringCallDelegateFactory newInstance(Context context, IAfterCallController afterCallController, PersonSource sbnCache, PhoneHandlersCache phoneHandlersCache, ComponentLifecycle duringCallController, Analytics analytics, PromoTriggerObserver promoTriggerTracker) {
    return new VoipDuringCallDelegateFactory(context, afterCallController, sbnCache, phoneHandlersCache, duringCallController, analytics, promoTriggerTracker);
  }
}
