package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormezo.utils.analytics.Analytics;

/**
 * Produces a FullScreenIntentPrompt built from context, preferences and analytics.
 */
public final class StorageProvider implements ProviderFactory2<FullScreenIntentPrompt> {
  public final BindingProvider<Context> contextProvider;

  public final BindingProvider<SharedPreferences> preferencesProvider;

  public final BindingProvider<Analytics> analyticsProvider;

  public StorageProvider(BindingProvider<Context> contextProvider,
      BindingProvider<SharedPreferences> preferencesProvider,
      BindingProvider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FullScreenIntentPrompt get() {
    // Unlike AnalyticsProvider, all three dependencies are resolved on each get(), a new prompt is
    // made every call, and no null check is applied.
    return provideStorage(contextProvider.get(), preferencesProvider.get(), analyticsProvider.get());
  }

  public static StorageProvider create(BindingProvider<Context> contextProvider,
      BindingProvider<SharedPreferences> preferencesProvider,
      BindingProvider<Analytics> analyticsProvider) {
    return new StorageProvider(contextProvider, preferencesProvider, analyticsProvider);
  }

  public static FullScreenIntentPrompt provideStorage(Context context,
      SharedPreferences preferences, Analytics analytics) {
    return new FullScreenIntentPrompt(context, preferences, analytics);
  }
}
