/*
 * Dagger factory for ShortcutDialogManager: create stores a context provider and an analytics
 * provider, and each get call takes a value from both and passes them to newInstance, which calls
 * the constructor directly.
 */
package com.dormezo.activities.main_activity.shortcut;

import android.content.Context;

import com.dormezo.utils.analytics.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutDialogManager_Factory implements Factory<ShortcutDialogManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Analytics> analyticsProvider;

  private ShortcutDialogManager_Factory(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ShortcutDialogManager get() {
    // The providers are asked on every call, so whether the dialog manager or its inputs are
    // shared depends on their scopes, not on this factory.
    return newInstance(contextProvider.get(), analyticsProvider.get());
  }

  public static ShortcutDialogManager_Factory create(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider) {
    return new ShortcutDialogManager_Factory(contextProvider, analyticsProvider);
  }

  public static ShortcutDialogManager newInstance(Context context, Analytics analytics) {
    return new ShortcutDialogManager(context, analytics);
  }
}
