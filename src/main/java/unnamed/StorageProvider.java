/*
 * Dagger factory that builds a new FullScreenIntentPrompt from a Context, SharedPreferences and
 * Analytics on every get(). It calls the constructor directly rather than going through AppModule.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormezo.utils.analytics.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageProvider implements Factory<FullScreenIntentPrompt> {
  public final Provider<Context> contextProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<Analytics> analyticsProvider;

  public StorageProvider(Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FullScreenIntentPrompt get() {
    // All three providers are resolved on each call, in the order Context, preferences, analytics.
    return provideStorage(contextProvider.get(), preferencesProvider.get(), analyticsProvider.get());
  }

  public static StorageProvider create(Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Analytics> analyticsProvider) {
    return new StorageProvider(contextProvider, preferencesProvider, analyticsProvider);
  }

  /**
   * Unlike the module-backed factories, the result is not passed through a null check, since a
   * constructor cannot return null.
   */
  public static FullScreenIntentPrompt provideStorage(Context context,
      SharedPreferences preferences, Analytics analytics) {
    return new FullScreenIntentPrompt(context, preferences, analytics);
  }
}
