/*
 * Fills a StandardStyleAfterCallFragment's injected fields from five providers. The four fields
 * inherited from BaseAfterCallFragment are set through that class's static helpers, and
 * billingController is set last. create only stores the providers. Each injectMembers call asks
 * every provider for a value at that moment.
 */
package com.dormezo.activities.after_call.fragments.standard;

import com.dormezo.activities.after_call.fragments.BaseAfterCallFragment_MembersInjector;
import com.dormezo.utils.analytics.Analytics;
import com.dormezo.web_services.caller_id.CallerIDWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.BillingManager;
import unnamed.PromoCoordinator;
import unnamed.PromoTriggerObserver;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class StandardStyleAfterCallFragment_MembersInjector implements MembersInjector<StandardStyleAfterCallFragment> {
  // One provider per injected field; none of them is read until injectMembers runs.
  private final Provider<Analytics> analyticsProvider;

  private final Provider<PromoCoordinator> promoCoordinatorProvider;

  private final Provider<PromoTriggerObserver> promoTriggerObserverProvider;

  private final Provider<CallerIDWebService> callerIdWebServiceProvider;

  private final Provider<BillingManager> billingControllerProvider;

  private StandardStyleAfterCallFragment_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<PromoCoordinator> promoCoordinatorProvider,
      Provider<PromoTriggerObserver> promoTriggerObserverProvider,
      Provider<CallerIDWebService> callerIdWebServiceProvider,
      Provider<BillingManager> billingControllerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.promoCoordinatorProvider = promoCoordinatorProvider;
    this.promoTriggerObserverProvider = promoTriggerObserverProvider;
    this.callerIdWebServiceProvider = callerIdWebServiceProvider;
    this.billingControllerProvider = billingControllerProvider;
  }

  // The only way to build the injector, since the constructor is private; it just stores the five
  // providers.
  public static MembersInjector<StandardStyleAfterCallFragment> create(
      Provider<Analytics> analyticsProvider, Provider<PromoCoordinator> promoCoordinatorProvider,
      Provider<PromoTriggerObserver> promoTriggerObserverProvider,
      Provider<CallerIDWebService> callerIdWebServiceProvider,
      Provider<BillingManager> billingControllerProvider) {
    return new StandardStyleAfterCallFragment_MembersInjector(analyticsProvider, promoCoordinatorProvider, promoTriggerObserverProvider, callerIdWebServiceProvider, billingControllerProvider);
  }

  // Writes the field directly, so billingController must be visible to this class. It can also be
  // called on its own to set that one field without touching the others.
  public static void injectBillingController(StandardStyleAfterCallFragment instance,
      BillingManager billingController) {
    instance.billingController = billingController;
  }

  @Override
  public void injectMembers(StandardStyleAfterCallFragment instance) {
    // Base-class fields are assigned first and billingController last. Every get() call happens
    // here, so if a provider throws, the fields set before it keep their values.
    BaseAfterCallFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    BaseAfterCallFragment_MembersInjector.injectPromoCoordinator(instance, promoCoordinatorProvider.get());
    BaseAfterCallFragment_MembersInjector.injectPromoTriggerObserver(instance, promoTriggerObserverProvider.get());
    BaseAfterCallFragment_MembersInjector.injectCallerIdWebService(instance, callerIdWebServiceProvider.get());
    injectBillingController(instance, billingControllerProvider.get());
  }
}
