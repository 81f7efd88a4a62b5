/*
 * Fills the four injectable fields of BaseAfterCallFragment on an existing instance. create stores
 * one provider per field. injectMembers then reads each provider once and writes the result
 * through the matching static inject method, in the order analytics, promo coordinator, promo
 * trigger observer, caller ID web service. Subclass injectors, such as the one for
 * HorizontalStyleAfterCallFragment, call these static inject methods too, so the base fields are
 * set the same way for every subtype.
 */
package com.dormezo.activities.after_call.fragments;

import com.dormezo.utils.analytics.Analytics;
import com.dormezo.web_services.caller_id.CallerIDWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.PromoCoordinator;
import unnamed.PromoTriggerObserver;

public final class BaseAfterCallFragment_MembersInjector implements MembersInjector<BaseAfterCallFragment> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<PromoCoordinator> promoCoordinatorProvider;

  private final Provider<PromoTriggerObserver> promoTriggerObserverProvider;

  private final Provider<CallerIDWebService> callerIdWebServiceProvider;

  private BaseAfterCallFragment_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<PromoCoordinator> promoCoordinatorProvider,
      Provider<PromoTriggerObserver> promoTriggerObserverProvider,
      Provider<CallerIDWebService> callerIdWebServiceProvider) {
    this.analyticsProvider = analyticsProvider;
    this.promoCoordinatorProvider = promoCoordinatorProvider;
    this.promoTriggerObserverProvider = promoTriggerObserverProvider;
    this.callerIdWebServiceProvider = callerIdWebServiceProvider;
  }

  public static MembersInjector<BaseAfterCallFragment> create(
      Provider<Analytics> analyticsProvider,
      Provider<PromoCoordinator> promoCoordinatorProvider,
      Provider<PromoTriggerObserver> promoTriggerObserverProvider,
      Provider<CallerIDWebService> callerIdWebServiceProvider) {
    return new BaseAfterCallFragment_MembersInjector(analyticsProvider, promoCoordinatorProvider, promoTriggerObserverProvider, callerIdWebServiceProvider);
  }

  /**
   * Writes the field directly, so the field must be visible from this package. A null argument is
   * stored as is.
   */
  public static void injectAnalytics(BaseAfterCallFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectPromoCoordinator(BaseAfterCallFragment instance,
      PromoCoordinator promoCoordinator) {
    instance.promoCoordinator = promoCoordinator;
  }

  public static void injectPromoTriggerObserver(BaseAfterCallFragment instance,
      PromoTriggerObserver promoTriggerObserver) {
    instance.promoTriggerObserver = promoTriggerObserver;
  }

  public static void injectCallerIdWebService(BaseAfterCallFragment instance,
      CallerIDWebService callerIdWebService) {
    instance.callerIdWebService = callerIdWebService;
  }

  /**
   * Each call reads every provider again, so injecting the same fragment twice replaces all four
   * fields with whatever the providers return at that time.
   */
  @Override
  public void injectMembers(BaseAfterCallFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectPromoCoordinator(instance, promoCoordinatorProvider.get());
    injectPromoTriggerObserver(instance, promoTriggerObserverProvider.get());
    injectCallerIdWebService(instance, callerIdWebServiceProvider.get());
  }
}
