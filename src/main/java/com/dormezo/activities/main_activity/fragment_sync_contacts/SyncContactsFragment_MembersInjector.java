/*
 * Fills the analytics and loadProfilePhotoUseCase fields of a SyncContactsFragment. create stores
 * one provider per field. injectMembers asks each provider for a value, analytics first, and
 * assigns it through the static inject methods. Those methods write the fields directly, so the
 * fields must be visible in this package. The static methods also let a caller inject a single
 * field with a value it already holds.
 */
package com.dormezo.activities.main_activity.fragment_sync_contacts;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.ContactImageLoader;

public final class SyncContactsFragment_MembersInjector implements MembersInjector<SyncContactsFragment> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider;

  private SyncContactsFragment_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider) {
    this.analyticsProvider = analyticsProvider;
    this.loadProfilePhotoUseCaseProvider = loadProfilePhotoUseCaseProvider;
  }

  public static MembersInjector<SyncContactsFragment> create(
      Provider<Analytics> analyticsProvider,
      Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider) {
    return new SyncContactsFragment_MembersInjector(analyticsProvider, loadProfilePhotoUseCaseProvider);
  }

  @Override
  public void injectMembers(SyncContactsFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectLoadProfilePhotoUseCase(instance, loadProfilePhotoUseCaseProvider.get());
  }

  public static void injectAnalytics(SyncContactsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectLoadProfilePhotoUseCase(SyncContactsFragment instance,
      ContactImageLoader loadProfilePhotoUseCase) {
    instance.loadProfilePhotoUseCase = loadProfilePhotoUseCase;
  }
}
