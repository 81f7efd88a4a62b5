/*
 * Fills all seven injectable fields of HorizontalStyleAfterCallFragment: the four inherited from
 * BaseAfterCallFragment and three declared on the subclass. injectMembers reads each provider once
 * per call. It writes the four base fields first, through BaseAfterCallFragment_MembersInjector's
 * static methods. It then writes the promo banner util, the VoipSbnIconCache and the billing
 * controller through this class's own static methods. create takes the providers in the same
 * order, base ones first.
 */
package com.dormezo.activities.after_call.fragments.horizontal;

import com.dormezo.activities.after_call.fragments.BaseAfterCallFragment_MembersInjector;
import com.dormezo.activities.main_activity.fragment_history.promo_banner.IPromoBannerUtil;
import com.dormezo.utils.analytics.Analytics;
import com.dormezo.web_services.caller_id.CallerIDWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.PromoCoordinator;
import unnamed.VoipSbnIconCache;
import unnamed.PromoTriggerObserver;
import unnamed.BillingManager;

public final class HorizontalStyleAfterCallFragment_MembersInjector implements MembersInjector<HorizontalStyleAfterCallFragment> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<PromoCoordinator> promoCoordinatorProvider;

  private final Provider<PromoTriggerObserver> promoTriggerObserverProvider;

  private final Provider<CallerIDWebService> callerIdWebServiceProvider;

  private final Provider<IPromoBannerUtil> promoBannerUtilProvider;

  private final Provider<VoipSbnIconCache> voipSbnIconCacheProvider;

  /**
   * Named billingControllerProvider but supplies a BillingManager, which feeds the
   * billingController field.
   */
  private final Provider<BillingManager> billingControllerProvider;

  private HorizontalStyleAfterCallFragment_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<PromoCoordinator> promoCoordinatorProvider,
      Provider<PromoTriggerObserver> promoTriggerObserverProvider,
      Provider<CallerIDWebService> callerIdWebServiceProvider,
      Provider<IPromoBannerUtil> promoBannerUtilProvider,
      Provider<VoipSbnIconCache> voipSbnIconCacheProvider,
      Provider<BillingManager> billingControllerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.promoCoordinatorProvider = promoCoordinatorProvider;
    this.promoTriggerObserverProvider = promoTriggerObserverProvider;
    this.callerIdWebServiceProvider = callerIdWebServiceProvider;
    this.promoBannerUtilProvider = promoBannerUtilProvider;
    this.voipSbnIconCacheProvider = voipSbnIconCacheProvider;
    this.billingControllerProvider = billingControllerProvider;
  }

  public static MembersInjector<HorizontalStyleAfterCallFragment> create(
      Provider<Analytics> analyticsProvider,
      Provider<PromoCoordinator> promoCoordinatorProvider,
      Provider<PromoTriggerObserver> promoTriggerObserverProvider,
      Provider<CallerIDWebService> callerIdWebServiceProvider,
      Provider<IPromoBannerUtil> promoBannerUtilProvider,
      Provider<VoipSbnIconCache> voipSbnIconCacheProvider,
      Provider<BillingManager> billingControllerProvider) {
    return new HorizontalStyleAfterCallFragment_MembersInjector(analyticsProvider, promoCoordinatorProvider, promoTriggerObserverProvider, callerIdWebServiceProvider, promoBannerUtilProvider, voipSbnIconCacheProvider, billingControllerProvider);
  }

  /**
   * Each of the three static inject methods assigns its argument directly, null included, and
   * leaves the other fields untouched.
   */
  public static void injectBillingController(HorizontalStyleAfterCallFragment instance,
      BillingManager billingController) {
    instance.billingController = billingController;
  }

  public static void injectPromoBannerUtil(HorizontalStyleAfterCallFragment instance,
      IPromoBannerUtil promoBannerUtil) {
    instance.promoBannerUtil = promoBannerUtil;
  }

  public static void injectVoipSbnIconCache(HorizontalStyleAfterCallFragment instance,
      VoipSbnIconCache voipSbnIconCache) {
    instance.voipSbnIconCache = voipSbnIconCache;
  }

  @Override
  public void injectMembers(HorizontalStyleAfterCallFragment instance) {
    // Base fields are written through the base injector rather than repeated here, so a change to
    // how BaseAfterCallFragment receives its fields also applies to this subclass.
    BaseAfterCallFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    BaseAfterCallFragment_MembersInjector.injectPromoCoordinator(instance, promoCoordinatorProvider.get());
    BaseAfterCallFragment_MembersInjector.injectPromoTriggerObserver(instance, promoTriggerObserverProvider.get());
    BaseAfterCallFragment_MembersInjector.injectCallerIdWebService(instance, callerIdWebServiceProvider.get());
    // Every provider's get() runs on each injectMembers call, so repeated injection replaces all
    // seven fields.
    injectPromoBannerUtil(instance, promoBannerUtilProvider.get());
    injectVoipSbnIconCache(instance, voipSbnIconCacheProvider.get());
    injectBillingController(instance, billingControllerProvider.get());
  }
}
