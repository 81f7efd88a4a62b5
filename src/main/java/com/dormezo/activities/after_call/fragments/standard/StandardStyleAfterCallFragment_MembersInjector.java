package com.dormezo.activities.after_call.fragments.standard;

import com.dormezo.activities.after_call.fragments.BaseAfterCallFragment_MembersInjector;
import com.dormezo.utils.analytics.Analytics;
import com.dormezo.web_services.caller_id.CallerIDWebService;

import dagger.MembersInjector;

import unnamed.BillingManager;
import unnamed.BindingProvider;
import unnamed.PromoCoordinator;
import unnamed.PromoTriggerObserver;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class StandardStyleAfterCallFragment_MembersInjector implements MembersInjector<StandardStyleAfterCallFragment> {
  private final BindingProvider<Analytics> analyticsProvider;

  private final BindingProvider<PromoCoordinator> promoCoordinatorProvider;

  private final BindingProvider<PromoTriggerObserver> promoTriggerObserverProvider;

  private final BindingProvider<CallerIDWebService> callerIdWebServiceProvider;

  private final BindingProvider<BillingManager> billingControllerProvider;

  // Providers are kept unresolved. get() is called on each only when a fragment is injected, once
  // per call.
  private StandardStyleAfterCallFragment_MembersInjector(BindingProvider<Analytics> analyticsProvider,
      BindingProvider<PromoCoordinator> promoCoordinatorProvider,
      BindingProvider<PromoTriggerObserver> promoTriggerObserverProvider,
      BindingProvider<CallerIDWebService> callerIdWebServiceProvider,
      BindingProvider<BillingManager> billingControllerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.promoCoordinatorProvider = promoCoordinatorProvider;
    this.promoTriggerObserverProvider = promoTriggerObserverProvider;
    this.callerIdWebServiceProvider = callerIdWebServiceProvider;
    this.billingControllerProvider = billingControllerProvider;
  }

  public static MembersInjector<StandardStyleAfterCallFragment> create(
      BindingProvider<Analytics> analyticsProvider, BindingProvider<PromoCoordinator> promoCoordinatorProvider,
      BindingProvider<PromoTriggerObserver> promoTriggerObserverProvider,
      BindingProvider<CallerIDWebService> callerIdWebServiceProvider,
      BindingProvider<BillingManager> billingControllerProvider) {
    return new StandardStyleAfterCallFragment_MembersInjector(analyticsProvider, promoCoordinatorProvider, promoTriggerObserverProvider, callerIdWebServiceProvider, billingControllerProvider);
  }

  // Static so the field can be assigned without an injector instance. The value is stored as
  // given, with no null check.
  public static void injectBillingController(StandardStyleAfterCallFragment instance,
      BillingManager billingController) {
    instance.billingController = billingController;
  }

  // Base-class fields are set first and the subclass field last.
  @Override
  public void injectMembers(StandardStyleAfterCallFragment instance) {
    BaseAfterCallFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    BaseAfterCallFragment_MembersInjector.injectPromoCoordinator(instance, promoCoordinatorProvider.get());
    BaseAfterCallFragment_MembersInjector.injectPromoTriggerObserver(instance, promoTriggerObserverProvider.get());
    BaseAfterCallFragment_MembersInjector.injectCallerIdWebService(instance, callerIdWebServiceProvider.get());
    injectBillingController(instance, billingControllerProvider.get());
  }
}
