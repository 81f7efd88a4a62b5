package com.dormezo.activities.main_activity.fragment_history.activity_dialer;

import android.app.Application;

import com.dormezo.activities.InitializeAppUseCase;
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain.HandleVoiceMailUseCase;
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain.SearchAddressBookUseCase;
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain.SearchServerUseCase;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;
import unnamed.SettingsRepository2;

/**
 * Builds a DialerActivityViewModel from six providers. Each get() call creates a new view model.
 */
public final class DialerActivityViewModel_Factory implements ProviderFactory2<DialerActivityViewModel> {
  private final BindingProvider<Application> applicationProvider;

  private final BindingProvider<SettingsRepository2> settingsRepositoryProvider;

  private final BindingProvider<InitializeAppUseCase> initializeAppUseCaseProvider;

  private final BindingProvider<SearchAddressBookUseCase> searchAddressBookUseCaseProvider;

  private final BindingProvider<SearchServerUseCase> searchServerUseCaseProvider;

  private final BindingProvider<HandleVoiceMailUseCase> handleVoiceMailUseCaseProvider;

  /**
   * Private, so instances come only from create().
   */
  private DialerActivityViewModel_Factory(BindingProvider<Application> applicationProvider,
      BindingProvider<SettingsRepository2> settingsRepositoryProvider,
      BindingProvider<InitializeAppUseCase> initializeAppUseCaseProvider,
      BindingProvider<SearchAddressBookUseCase> searchAddressBookUseCaseProvider,
      BindingProvider<SearchServerUseCase> searchServerUseCaseProvider,
      BindingProvider<HandleVoiceMailUseCase> handleVoiceMailUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.initializeAppUseCaseProvider = initializeAppUseCaseProvider;
    this.searchAddressBookUseCaseProvider = searchAddressBookUseCaseProvider;
    this.searchServerUseCaseProvider = searchServerUseCaseProvider;
    this.handleVoiceMailUseCaseProvider = handleVoiceMailUseCaseProvider;
  }

  @Override
  public DialerActivityViewModel get() {
    // Each provider is asked once per call, in constructor argument order. Whether a dependency is
    // shared between view models depends on its provider.
    return newInstance(applicationProvider.get(), settingsRepositoryProvider.get(), initializeAppUseCaseProvider.get(), searchAddressBookUseCaseProvider.get(), searchServerUseCaseProvider.get(), handleVoiceMailUseCaseProvider.get());
  }

  public static DialerActivityViewModel_Factory create(
      BindingProvider<Application> applicationProvider,
      BindingProvider<SettingsRepository2> settingsRepositoryProvider,
      BindingProvider<InitializeAppUseCase> initializeAppUseCaseProvider,
      BindingProvider<SearchAddressBookUseCase> searchAddressBookUseCaseProvider,
      BindingProvider<SearchServerUseCase> searchServerUseCaseProvider,
      BindingProvider<HandleVoiceMailUseCase> handleVoiceMailUseCaseProvider) {
    return new DialerActivityViewModel_Factory(applicationProvider, settingsRepositoryProvider, initializeAppUseCaseProvider, searchAddressBookUseCaseProvider, searchServerUseCaseProvider, handleVoiceMailUseCaseProvider);
  }

  /**
   * Builds the view model from ready instances without touching the providers. The argument order
   * must match the DialerActivityViewModel constructor.
   */
  public static DialerActivityViewModel newInstance(Application application,
      SettingsRepository2 settingsRepository, InitializeAppUseCase initializeAppUseCase,
      SearchAddressBookUseCase searchAddressBookUseCase,
      SearchServerUseCase searchServerUseCase,
      HandleVoiceMailUseCase handleVoiceMailUseCase) {
    return new DialerActivityViewModel(application, settingsRepository, initializeAppUseCase, searchAddressBookUseCase, searchServerUseCase, handleVoiceMailUseCase);
  }
}
