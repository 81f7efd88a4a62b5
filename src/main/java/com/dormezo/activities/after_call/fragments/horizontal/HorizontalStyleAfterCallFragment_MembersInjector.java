package com.dormezo.activities.after_call.fragments.horizontal;

import com.dormezo.activities.after_call.fragments.BaseAfterCallFragment_MembersInjector;
import com.dormezo.activities.main_activity.fragment_history.promo_banner.IPromoBannerUtil;
import com.dormezo.utils.analytics.Analytics;
import com.dormezo.web_services.caller_id.CallerIDWebService;

import unnamed.ay8;
import unnamed.PromoCoordinator;
import unnamed.VoipSbnIconCache;
import unnamed.f5b;
import unnamed.PromoTriggerObserver;
import unnamed.BillingManager;

/**
 * Sets the base-class fields through BaseAfterCallFragment_MembersInjector's setters, then three
 * of its own. It never calls the base injectMembers, so a field added to the base class must also
 * be added here.
 */
public final class HorizontalStyleAfterCallFragment_MembersInjector implements ay8<HorizontalStyleAfterCallFragment> {
  private final f5b<Analytics> analyticsProvider;

  private final f5b<PromoCoordinator> promoCoordinatorProvider;

  private final f5b<PromoTriggerObserver> promoTriggerObserverProvider;

  private final f5b<CallerIDWebService> callerIdWebServiceProvider;

  private final f5b<IPromoBannerUtil> promoBannerUtilProvider;

  private final f5b<VoipSbnIconCache> voipSbnIconCacheProvider;

  private final f5b<BillingManager> billingControllerProvider;

  private HorizontalStyleAfterCallFragment_MembersInjector(f5b<Analytics> analyticsProvider,
      f5b<PromoCoordinator> promoCoordinatorProvider,
      f5b<PromoTriggerObserver> promoTriggerObserverProvider,
      f5b<CallerIDWebService> callerIdWebServiceProvider,
      f5b<IPromoBannerUtil> promoBannerUtilProvider,
      f5b<VoipSbnIconCache> voipSbnIconCacheProvider,
      f5b<BillingManager> billingControllerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.promoCoordinatorProvider = promoCoordinatorProvider;
    this.promoTriggerObserverProvider = promoTriggerObserverProvider;
    this.callerIdWebServiceProvider = callerIdWebServiceProvider;
    this.promoBannerUtilProvider = promoBannerUtilProvider;
    this.voipSbnIconCacheProvider = voipSbnIconCacheProvider;
    this.billingControllerProvider = billingControllerProvider;
  }

  public static ay8<HorizontalStyleAfterCallFragment> create(
      f5b<Analytics> analyticsProvider,
      f5b<PromoCoordinator> promoCoordinatorProvider,
      f5b<PromoTriggerObserver> promoTriggerObserverProvider,
      f5b<CallerIDWebService> callerIdWebServiceProvider,
      f5b<IPromoBannerUtil> promoBannerUtilProvider,
      f5b<VoipSbnIconCache> voipSbnIconCacheProvider,
      f5b<BillingManager> billingControllerProvider) {
    return new HorizontalStyleAfterCallFragment_MembersInjector(analyticsProvider, promoCoordinatorProvider, promoTriggerObserverProvider, callerIdWebServiceProvider, promoBannerUtilProvider, voipSbnIconCacheProvider, billingControllerProvider);
  }

  /**
   * The field is named billingController but holds a BillingManager. The setter writes it
   * directly, so the field must not be private.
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
    // Base fields come first, then subclass fields. There are seven provider reads per call, and
    // each value is taken as the provider returns it then.
    BaseAfterCallFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    BaseAfterCallFragment_MembersInjector.injectPromoCoordinator(instance, promoCoordinatorProvider.get());
    BaseAfterCallFragment_MembersInjector.injectPromoTriggerObserver(instance, promoTriggerObserverProvider.get());
    BaseAfterCallFragment_MembersInjector.injectCallerIdWebService(instance, callerIdWebServiceProvider.get());
    injectPromoBannerUtil(instance, promoBannerUtilProvider.get());
    injectVoipSbnIconCache(instance, voipSbnIconCacheProvider.get());
    injectBillingController(instance, billingControllerProvider.get());
  }
}
