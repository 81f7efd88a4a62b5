package com.dormezo.activities.main_activity.shortcut;

import android.content.Context;

import com.dormezo.utils.analytics.Analytics;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;

public final class ShortcutDialogManager_Factory implements ProviderFactory2<ShortcutDialogManager> {
  private final BindingProvider<Context> contextProvider;

  private final BindingProvider<Analytics> analyticsProvider;

  private ShortcutDialogManager_Factory(BindingProvider<Context> contextProvider,
      BindingProvider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Each call builds a new ShortcutDialogManager from fresh provider values; nothing is cached
   * here.
   */
  @Override
  public ShortcutDialogManager get() {
    return newInstance(contextProvider.get(), analyticsProvider.get());
  }

  public static ShortcutDialogManager_Factory create(BindingProvider<Context> contextProvider,
      BindingProvider<Analytics> analyticsProvider) {
    return new ShortcutDialogManager_Factory(contextProvider, analyticsProvider);
  }

  /**
   * Bypasses the providers, so callers already holding a context and analytics can construct
   * directly.
   */
  public static ShortcutDialogManager newInstance(Context context, Analytics analytics) {
    return new ShortcutDialogManager(context, analytics);
  }
}
