/*
 * Builds DialerActivityViewModel from six providers. create wraps them in a factory, and each
 * get() resolves every provider once and passes the values to newInstance, which calls the
 * constructor. Callers can also use newInstance to build the view model straight from ready
 * values. The factory holds no state beyond its providers, so the result of get() depends only on
 * what they return.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer;

import android.app.Application;

import com.dormezo.activities.InitializeAppUseCase;
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain.HandleVoiceMailUseCase;
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain.SearchAddressBookUseCase;
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain.SearchServerUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.SettingsRepository2;

public final class DialerActivityViewModel_Factory implements Factory<DialerActivityViewModel> {
  private final Provider<Application> applicationProvider;

  /**
   * Declared as SettingsRepository2, and passed to the constructor as its settingsRepository
   * argument.
   */
  private final Provider<SettingsRepository2> settingsRepositoryProvider;

  private final Provider<InitializeAppUseCase> initializeAppUseCaseProvider;

  private final Provider<SearchAddressBookUseCase> searchAddressBookUseCaseProvider;

  private final Provider<SearchServerUseCase> searchServerUseCaseProvider;

  private final Provider<HandleVoiceMailUseCase> handleVoiceMailUseCaseProvider;

  /**
   * Private, so every factory is built through the six-argument create.
   */
  private DialerActivityViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SettingsRepository2> settingsRepositoryProvider,
      Provider<InitializeAppUseCase> initializeAppUseCaseProvider,
      Provider<SearchAddressBookUseCase> searchAddressBookUseCaseProvider,
      Provider<SearchServerUseCase> searchServerUseCaseProvider,
      Provider<HandleVoiceMailUseCase> handleVoiceMailUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.initializeAppUseCaseProvider = initializeAppUseCaseProvider;
    this.searchAddressBookUseCaseProvider = searchAddressBookUseCaseProvider;
    this.searchServerUseCaseProvider = searchServerUseCaseProvider;
    this.handleVoiceMailUseCaseProvider = handleVoiceMailUseCaseProvider;
  }

  @Override
  public DialerActivityViewModel get() {
    // The providers are resolved in constructor order: application, settings, app initialisation,
    // address-book search, server search, voicemail. An exception from any provider stops the call
    // before the constructor runs.
    return newInstance(applicationProvider.get(), settingsRepositoryProvider.get(), initializeAppUseCaseProvider.get(), searchAddressBookUseCaseProvider.get(), searchServerUseCaseProvider.get(), handleVoiceMailUseCaseProvider.get());
  }

  public static DialerActivityViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<SettingsRepository2> settingsRepositoryProvider,
      Provider<InitializeAppUseCase> initializeAppUseCaseProvider,
      Provider<SearchAddressBookUseCase> searchAddressBookUseCaseProvider,
      Provider<SearchServerUseCase> searchServerUseCaseProvider,
      Provider<HandleVoiceMailUseCase> handleVoiceMailUseCaseProvider) {
    return new DialerActivityViewModel_Factory(applicationProvider, settingsRepositoryProvider, initializeAppUseCaseProvider, searchAddressBookUseCaseProvider, searchServerUseCaseProvider, handleVoiceMailUseCaseProvider);
  }

  /**
   * Static entry point that needs no factory instance; get() is one caller.
   */
  public static DialerActivityViewModel newInstance(Application application,
      SettingsRepository2 settingsRepository, InitializeAppUseCase initializeAppUseCase,
      SearchAddressBookUseCase searchAddressBookUseCase,
      SearchServerUseCase searchServerUseCase,
      HandleVoiceMailUseCase handleVoiceMailUseCase) {
    return new DialerActivityViewModel(application, settingsRepository, initializeAppUseCase, searchAddressBookUseCase, searchServerUseCase, handleVoiceMailUseCase);
  }
}
