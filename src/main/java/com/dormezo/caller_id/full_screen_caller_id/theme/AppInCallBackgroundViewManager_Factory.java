/*
 * Builds an AppInCallBackgroundViewManager from the Context that its provider yields.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppInCallBackgroundViewManager_Factory implements Factory<AppInCallBackgroundViewManager> {
  private final Provider<Context> contextProvider;

  private AppInCallBackgroundViewManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppInCallBackgroundViewManager get() {
    // Each call asks the provider for a Context and returns a new manager around it.
    return newInstance(contextProvider.get());
  }

  public static AppInCallBackgroundViewManager_Factory create(
      Provider<Context> contextProvider) {
    return new AppInCallBackgroundViewManager_Factory(contextProvider);
  }

  /**
   * Builds the manager directly from a Context the caller already holds.
   */
  public static AppInCallBackgroundViewManager newInstance(Context context) {
    return new AppInCallBackgroundViewManager(context);
  }
}
