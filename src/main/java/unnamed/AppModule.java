package unnamed;

import android.app.Application;
import android.content.Context;

import com.dormezo.billing.domain.impl.PurchaseStorage;
import com.dormezo.syncmeapp.App;
import com.dormezo.utils.analytics.Analytics;
import com.dormezo.utils.analytics.AnalyticsProvider;
import com.dormezo.utils.analytics.FireBaseAnalytics;
import com.dormezo.utils.analytics.IAnalyticsService;
import com.dormezo.utils.analytics.MixpanelAnalytics;
import com.dormezo.utils.analytics.singular.SingularAnalytics;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * Bindings of the application component: the application itself, as App, Application and
 * Context, and the app-wide services built from other bindings.
 */
@Module
public final class AppModule {
  /** For callers that only use the provide methods that do not need the application. */
  public static final AppModule INSTANCE = new AppModule();

  private final Application application;

  private AppModule() {
    this.application = null;
  }

  public AppModule(Application application) {
    if (application == null) {
      throw new NullPointerException("application");
    }
    this.application = application;
  }

  @Provides
  Application provideApplication() {
    return application;
  }

  @Provides
  App provideApp() {
    return (App) application;
  }

  @Provides
  Context provideContext() {
    return application;
  }

  @Provides
  @ApplicationContext
  Context provideApplicationContext() {
    return application;
  }

  /** Events go to Firebase, Mixpanel and Singular; each event names which of them it reaches. */
  @Provides
  @Singleton
  public Analytics provideAnalytics(Context context,
      Provider<MixpanelAnalytics> mixpanelProvider,
      Provider<SingularAnalytics> singularProvider) {
    Map<AnalyticsProvider, IAnalyticsService> services = new EnumMap<>(AnalyticsProvider.class);
    services.put(AnalyticsProvider.Firebase, FireBaseAnalytics.INSTANCE);
    services.put(AnalyticsProvider.Mixpanel, mixpanelProvider.get());
    services.put(AnalyticsProvider.Singular, singularProvider.get());
    return new Analytics(context, services);
  }

  @Provides
  @Singleton
  public AppIntegrityTokenProvider provideAppIntegrityTokenProvider(Context context,
      Analytics analytics) {
    return new AppIntegrityTokenProvider(context, analytics);
  }

  @Provides
  @Singleton
  public BillingRepository provideBillingRepository(PurchaseStorage storage) {
    return storage;
  }

  @Provides
  public PostCallProcessor providePostCallProcessor(PostCallHandler handler) {
    return handler;
  }
}
