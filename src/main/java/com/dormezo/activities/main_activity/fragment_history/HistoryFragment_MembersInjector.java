/*
 * Fills five fields of a HistoryFragment. injectMembers takes one value from each provider and
 * hands it to a matching static setter, which assigns the field directly. A caller can use a
 * static setter alone to set one field without providers. Each injectMembers call asks every
 * provider again, so a repeat call may replace fields with different objects, depending on the
 * providers.
 */
package com.dormezo.activities.main_activity.fragment_history;

import com.dormezo.activities.main_activity.fragment_history.promo_banner.IPromoBannerUtil;
import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.ContactImageLoader;
import unnamed.FullScreenIntentPrompt;
import unnamed.PromoCoordinator;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  /**
   * Supplies the fullscreenPermissionHandler field, which is typed FullScreenIntentPrompt.
   */
  private final Provider<FullScreenIntentPrompt> fullscreenPermissionHandlerProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Supplies the loadProfilePhotoUseCase field, which is typed ContactImageLoader.
   */
  private final Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider;

  private final Provider<IPromoBannerUtil> promoBannerUtilProvider;

  private final Provider<PromoCoordinator> promoCoordinatorProvider;

  /**
   * Private, so instances come only from create, which returns them as the MembersInjector
   * interface.
   */
  private HistoryFragment_MembersInjector(
      Provider<FullScreenIntentPrompt> fullscreenPermissionHandlerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider,
      Provider<IPromoBannerUtil> promoBannerUtilProvider,
      Provider<PromoCoordinator> promoCoordinatorProvider) {
    this.fullscreenPermissionHandlerProvider = fullscreenPermissionHandlerProvider;
    this.analyticsProvider = analyticsProvider;
    this.loadProfilePhotoUseCaseProvider = loadProfilePhotoUseCaseProvider;
    this.promoBannerUtilProvider = promoBannerUtilProvider;
    this.promoCoordinatorProvider = promoCoordinatorProvider;
  }

  public static MembersInjector<HistoryFragment> create(
      Provider<FullScreenIntentPrompt> fullscreenPermissionHandlerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider,
      Provider<IPromoBannerUtil> promoBannerUtilProvider,
      Provider<PromoCoordinator> promoCoordinatorProvider) {
    return new HistoryFragment_MembersInjector(fullscreenPermissionHandlerProvider, analyticsProvider, loadProfilePhotoUseCaseProvider, promoBannerUtilProvider, promoCoordinatorProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // The fields are set in a fixed order: permission prompt, analytics, photo loader, promo
    // banner, promo coordinator. If a provider throws, the fields set before it keep their new
    // values and the later fields keep their old ones.
    injectFullscreenPermissionHandler(instance, fullscreenPermissionHandlerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectLoadProfilePhotoUseCase(instance, loadProfilePhotoUseCaseProvider.get());
    injectPromoBannerUtil(instance, promoBannerUtilProvider.get());
    injectPromoCoordinator(instance, promoCoordinatorProvider.get());
  }

  /**
   * A plain field assignment with no null check, so passing null clears the field.
   */
  public static void injectFullscreenPermissionHandler(HistoryFragment instance,
      FullScreenIntentPrompt fullscreenPermissionHandler) {
    instance.fullscreenPermissionHandler = fullscreenPermissionHandler;
  }

  public static void injectAnalytics(HistoryFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectLoadProfilePhotoUseCase(HistoryFragment instance,
      ContactImageLoader loadProfilePhotoUseCase) {
    instance.loadProfilePhotoUseCase = loadProfilePhotoUseCase;
  }

  public static void injectPromoBannerUtil(HistoryFragment instance,
      IPromoBannerUtil promoBannerUtil) {
    instance.promoBannerUtil = promoBannerUtil;
  }

  public static void injectPromoCoordinator(HistoryFragment instance,
      PromoCoordinator promoCoordinator) {
    instance.promoCoordinator = promoCoordinator;
  }
}
