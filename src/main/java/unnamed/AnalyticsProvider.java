/*
 * Dagger factory for Analytics that hands the work to AppModule.INSTANCE.provideAnalytics. Each
 * get() resolves a Context at once but passes the MixpanelAnalytics and SingularAnalytics
 * providers on unresolved. Nothing here caches the result, so every get() calls the module again.
 */
package unnamed;

import android.content.Context;

import com.dormezo.utils.analytics.Analytics;
import com.dormezo.utils.analytics.MixpanelAnalytics;
import com.dormezo.utils.analytics.singular.SingularAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsProvider implements Factory<Analytics> {
  public final Provider<Context> contextProvider;

  public final Provider<MixpanelAnalytics> mixpanelProvider;

  public final Provider<SingularAnalytics> singularProvider;

  public AnalyticsProvider(
      Provider<Context> contextProvider,
      Provider<MixpanelAnalytics> mixpanelProvider,
      Provider<SingularAnalytics> singularProvider) {
    this.contextProvider = contextProvider;
    this.mixpanelProvider = mixpanelProvider;
    this.singularProvider = singularProvider;
  }

  @Override
  public Analytics get() {
    return provideAnalytics(contextProvider.get(), mixpanelProvider, singularProvider);
  }

  public static AnalyticsProvider create(Provider<Context> contextProvider,
      Provider<MixpanelAnalytics> mixpanelProvider,
      Provider<SingularAnalytics> singularProvider) {
    // Static alternative to the constructor; it holds no instance and returns a new factory on
    // each call.
    return new AnalyticsProvider(contextProvider, mixpanelProvider, singularProvider);
  }

  /**
   * The providers are forwarded, so instances are created only if AppModule calls them; the result
   * goes through Preconditions.checkNotNullFromProvides.
   */
  public static Analytics provideAnalytics(Context context,
      Provider<MixpanelAnalytics> mixpanelProvider,
      Provider<SingularAnalytics> singularProvider) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get()
    // never hands out null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
        .provideAnalytics(context, mixpanelProvider, singularProvider));
  }
}
