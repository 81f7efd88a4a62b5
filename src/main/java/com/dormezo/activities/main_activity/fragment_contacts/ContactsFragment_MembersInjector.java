/*
 * Fills the contacts fragment's two injected fields from providers. create() stores both
 * providers, and injectMembers pulls one value from each on every call and hands it to the
 * matching static setter. Each setter writes a single field and can also be called on its own.
 */
package com.dormezo.activities.main_activity.fragment_contacts;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.ContactImageLoader;

public final class ContactsFragment_MembersInjector implements MembersInjector<ContactsFragment> {
  private final Provider<Analytics> analyticsProvider;

  /**
   * Supplies ContactImageLoader values, which are stored in the fragment's loadProfilePhotoUseCase
   * field.
   */
  private final Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider;

  private ContactsFragment_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider) {
    this.analyticsProvider = analyticsProvider;
    this.loadProfilePhotoUseCaseProvider = loadProfilePhotoUseCaseProvider;
  }

  public static MembersInjector<ContactsFragment> create(Provider<Analytics> analyticsProvider,
      Provider<ContactImageLoader> loadProfilePhotoUseCaseProvider) {
    return new ContactsFragment_MembersInjector(analyticsProvider, loadProfilePhotoUseCaseProvider);
  }

  public void injectMembers(ContactsFragment instance) {
    // The analytics field is set first, then the image loader; each provider is asked for one
    // value per injection.
    injectAnalytics(instance, analyticsProvider.get());
    injectLoadProfilePhotoUseCase(instance, loadProfilePhotoUseCaseProvider.get());
  }

  public static void injectAnalytics(ContactsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectLoadProfilePhotoUseCase(ContactsFragment instance,
      ContactImageLoader loadProfilePhotoUseCase) {
    instance.loadProfilePhotoUseCase = loadProfilePhotoUseCase;
  }
}
