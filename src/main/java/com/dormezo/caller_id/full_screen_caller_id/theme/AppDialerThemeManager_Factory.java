/*
 * Builds an AppDialerThemeManager from the RetrieveCallerIdThemesUseCase that its provider yields.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppDialerThemeManager_Factory implements Factory<AppDialerThemeManager> {
  private final Provider<RetrieveCallerIdThemesUseCase> retrieveCallerIdThemesUseCaseProvider;

  private AppDialerThemeManager_Factory(
      Provider<RetrieveCallerIdThemesUseCase> retrieveCallerIdThemesUseCaseProvider) {
    this.retrieveCallerIdThemesUseCaseProvider = retrieveCallerIdThemesUseCaseProvider;
  }

  @Override
  public AppDialerThemeManager get() {
    // Calls the provider on every get(), so each call builds a new manager. Whether those managers
    // share one use case depends on the provider.
    return newInstance(retrieveCallerIdThemesUseCaseProvider.get());
  }

  public static AppDialerThemeManager_Factory create(
      Provider<RetrieveCallerIdThemesUseCase> retrieveCallerIdThemesUseCaseProvider) {
    return new AppDialerThemeManager_Factory(retrieveCallerIdThemesUseCaseProvider);
  }

  /**
   * Lets callers that already hold a use case build a manager without a provider.
   */
  public static AppDialerThemeManager newInstance(
      RetrieveCallerIdThemesUseCase retrieveCallerIdThemesUseCase) {
    return new AppDialerThemeManager(retrieveCallerIdThemesUseCase);
  }
}
