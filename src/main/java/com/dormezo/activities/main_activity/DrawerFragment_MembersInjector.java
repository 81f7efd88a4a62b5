/*
 * Fills four fields of a DrawerFragment from providers: create stores one provider per field, and
 * injectMembers asks each provider for a value on every call and hands it to the static setter of
 * the matching name. The setters write straight into the fragment's fields, so those fields must
 * be visible within this package, and a setter can also be called alone to set a single field.
 */
package com.dormezo.activities.main_activity;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.ContactImageLoader;
import unnamed.BillingManager;
import unnamed.NewBadgeStore;

public final class DrawerFragment_MembersInjector implements MembersInjector<DrawerFragment> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider;

  private final Provider<NewBadgeStore> appConfigsProvider;

  private final Provider<BillingManager> billingControllerProvider;

  /**
   * Private so instances come only through create; the providers are kept rather than their
   * values, so each injection gets whatever each provider returns at that moment.
   */
  private DrawerFragment_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider,
      Provider<NewBadgeStore> appConfigsProvider,
      Provider<BillingManager> billingControllerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.loadProfilePhotoUseCaseProvider = loadProfilePhotoUseCaseProvider;
    this.appConfigsProvider = appConfigsProvider;
    this.billingControllerProvider = billingControllerProvider;
  }

  public static MembersInjector<DrawerFragment> create(
      Provider<Analytics> analyticsProvider,
      Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider,
      Provider<NewBadgeStore> appConfigsProvider,
      Provider<BillingManager> billingControllerProvider) {
    return new DrawerFragment_MembersInjector(analyticsProvider, loadProfilePhotoUseCaseProvider, appConfigsProvider, billingControllerProvider);
  }

  @Override
  public void injectMembers(DrawerFragment instance) {
    // Fields are set in this fixed order; if a provider throws, the fields after it stay unset and
    // the exception reaches the caller.
    injectAnalytics(instance, analyticsProvider.get());
    injectLoadProfilePhotoUseCase(instance, loadProfilePhotoUseCaseProvider.get());
    injectAppConfigs(instance, appConfigsProvider.get());
    injectBillingController(instance, billingControllerProvider.get());
  }

  public static void injectAnalytics(DrawerFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectLoadProfilePhotoUseCase(DrawerFragment instance,
      ContactImageLoader loadProfilePhotoUseCase) {
    instance.loadProfilePhotoUseCase = loadProfilePhotoUseCase;
  }

  public static void injectAppConfigs(DrawerFragment instance, NewBadgeStore appConfigs) {
    instance.appConfigs = appConfigs;
  }

  public static void injectBillingController(DrawerFragment instance,
      BillingManager billingController) {
    instance.billingController = billingController;
  }
}
