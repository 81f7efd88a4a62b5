package com.dormezo.caller_id.notifications.voip.ice.delegate;

import android.content.Context;

import com.dormezo.activities.after_call.IAfterCallController;
import com.dormezo.caller_id.ice.PhoneHandlersCache;
import com.dormezo.utils.analytics.Analytics;

import unnamed.BindingProvider;
import unnamed.ComponentLifecycle;
import unnamed.PromoTriggerObserver;
import unnamed.ProviderFactory2;
import unnamed.PersonSource;

/**
 * Takes the same seven dependencies, in the same order, as VoipDuringCallDelegate_Factory. The two
 * are kept separately, so a parameter change to one constructor must be made here in the fields,
 * create and newInstance alike.
 */
public final class VoipDuringCallDelegateFactory_Factory implements ProviderFactory2<VoipDuringCallDelegateFactory> {
  private final BindingProvider<Context> contextProvider;
  private final BindingProvider<IAfterCallController> afterCallControllerProvider;
  private final BindingProvider<PersonSource> sbnCacheProvider;
  private final BindingProvider<PhoneHandlersCache> phoneHandlersCacheProvider;
  private final BindingProvider<ComponentLifecycle> duringCallControllerProvider;
  private final BindingProvider<Analytics> analyticsProvider;
  private final BindingProvider<PromoTriggerObserver> promoTriggerTrackerProvider;

  /**
   * Private so that instances come only through create. The field order mirrors the target
   * constructor's parameter order.
   */
  private VoipDuringCallDelegateFactory_Factory(BindingProvider<Context> contextProvider, BindingProvider<IAfterCallController> afterCallControllerProvider, BindingProvider<PersonSource> sbnCacheProvider, BindingProvider<PhoneHandlersCache> phoneHandlersCacheProvider, BindingProvider<ComponentLifecycle> duringCallControllerProvider, BindingProvider<Analytics> analyticsProvider, BindingProvider<PromoTriggerObserver> promoTriggerTrackerProvider) {
    this.contextProvider = contextProvider;
    this.afterCallControllerProvider = afterCallControllerProvider;
    this.sbnCacheProvider = sbnCacheProvider;
    this.phoneHandlersCacheProvider = phoneHandlersCacheProvider;
    this.duringCallControllerProvider = duringCallControllerProvider;
    this.analyticsProvider = analyticsProvider;
    this.promoTriggerTrackerProvider = promoTriggerTrackerProvider;
  }

  @Override 
  public VoipDuringCallDelegateFactory get() {
    // All seven providers are resolved eagerly on every call, left to right, and a new factory
    // object is built each time. A provider that throws stops construction before the constructor
    // runs.
    return newInstance(contextProvider.get(), afterCallControllerProvider.get(), sbnCacheProvider.get(), phoneHandlersCacheProvider.get(), duringCallControllerProvider.get(), analyticsProvider.get(), promoTriggerTrackerProvider.get());
  }

  public static VoipDuringCallDelegateFactory_Factory create(BindingProvider<Context> contextProvider, BindingProvider<IAfterCallController> afterCallControllerProvider, BindingProvider<PersonSource> sbnCacheProvider, BindingProvider<PhoneHandlersCache> phoneHandlersCacheProvider, BindingProvider<ComponentLifecycle> duringCallControllerProvider, BindingProvider<Analytics> analyticsProvider, BindingProvider<PromoTriggerObserver> promoTriggerTrackerProvider) {
    return new VoipDuringCallDelegateFactory_Factory(contextProvider, afterCallControllerProvider, sbnCacheProvider, phoneHandlersCacheProvider, duringCallControllerProvider, analyticsProvider, promoTriggerTrackerProvider);
  }

  public static VoipDuringCallDelegateFactory newInstance(Context context, IAfterCallController afterCallController, PersonSource sbnCache, PhoneHandlersCache phoneHandlersCache, ComponentLifecycle duringCallController, Analytics analytics, PromoTriggerObserver promoTriggerTracker) {
    return new VoipDuringCallDelegateFactory(context, afterCallController, sbnCache, phoneHandlersCache, duringCallController, analytics, promoTriggerTracker);
  }
}
