/*
 * Dagger factory that builds an AppIntegrityTokenProvider from a Context and an Analytics
 * instance. Both come from providers given at construction, and the work goes to AppModule through
 * the static provideAnalytics.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.dormezo.utils.analytics.Analytics;

import javax.inject.Provider;

public final class AnalyticsFactory implements Factory<AppIntegrityTokenProvider> {
  public final Provider<Context> contextProvider;

  public final Provider<Analytics> analyticsProvider;

  public AnalyticsFactory(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AppIntegrityTokenProvider get() {
    // Each get() asks both providers again and builds a new result, so any caching depends on the
    // providers and on AppModule.
    return provideAnalytics(contextProvider.get(), analyticsProvider.get());
  }

  public static AnalyticsFactory create(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider) {
    // Only stores the two providers; nothing is resolved until get() is called.
    return new AnalyticsFactory(contextProvider, analyticsProvider);
  }

  /**
   * Static so callers can build the value without a factory; the module's result passes through
   * Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static AppIntegrityTokenProvider provideAnalytics(Context context, Analytics analytics) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppIntegrityTokenProvider(context, analytics));
  }
}
