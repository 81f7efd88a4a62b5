/*
 * Fills two fields of a BlockFragment: analytics, and loadProfilePhotoUseCase, which holds a
 * ContactImageLoader. create keeps one Provider for each field. injectMembers asks each Provider
 * for a value and passes it to the matching static setter. Each setter assigns the field directly,
 * so both fields must be visible within this package.
 */
package com.dormezo.activities.main_activity.fragment_block;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.ContactImageLoader;

public final class BlockFragment_MembersInjector implements MembersInjector<BlockFragment> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider;

  private BlockFragment_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider) {
    this.analyticsProvider = analyticsProvider;
    this.loadProfilePhotoUseCaseProvider = loadProfilePhotoUseCaseProvider;
  }

  public static MembersInjector<BlockFragment> create(Provider<Analytics> analyticsProvider,
      Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider) {
    return new BlockFragment_MembersInjector(analyticsProvider, loadProfilePhotoUseCaseProvider);
  }

  @Override
  public void injectMembers(BlockFragment instance) {
    // Analytics is assigned before the image loader. Each call asks both Providers again, so
    // whether repeated injections share instances depends on those Providers.
    injectAnalytics(instance, analyticsProvider.get());
    injectLoadProfilePhotoUseCase(instance, loadProfilePhotoUseCaseProvider.get());
  }

  public static void injectAnalytics(BlockFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectLoadProfilePhotoUseCase(BlockFragment instance,
      ContactImageLoader loadProfilePhotoUseCase) {
    instance.loadProfilePhotoUseCase = loadProfilePhotoUseCase;
  }
}
