/*
 * Dagger factory that builds FraudSmsNotificationListenerDelegate from three injected providers.
 * create() stores the providers. Each get() call then pulls a value from every provider and passes
 * them to newInstance(), which calls the delegate's constructor directly.
 */
package com.dormezo.caller_id.sms.fraud_notification;

import android.content.Context;

import com.dormezo.utils.analytics.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.NotificationPhoneExtractor;

public final class FraudSmsNotificationListenerDelegate_Factory implements Factory<FraudSmsNotificationListenerDelegate> {
  private final Provider<Context> contextProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Supplies the NotificationPhoneExtractor; the field keeps the statusBarNotificationHelper name
   * of the constructor parameter it feeds.
   */
  private final Provider<NotificationPhoneExtractor> statusBarNotificationHelperProvider;

  /**
   * Private, so instances come only from create().
   */
  private FraudSmsNotificationListenerDelegate_Factory(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider,
      Provider<NotificationPhoneExtractor> statusBarNotificationHelperProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.statusBarNotificationHelperProvider = statusBarNotificationHelperProvider;
  }

  public static FraudSmsNotificationListenerDelegate_Factory create(
      Provider<Context> contextProvider, Provider<Analytics> analyticsProvider,
      Provider<NotificationPhoneExtractor> statusBarNotificationHelperProvider) {
    return new FraudSmsNotificationListenerDelegate_Factory(contextProvider, analyticsProvider, statusBarNotificationHelperProvider);
  }

  /**
   * Static so callers that already hold concrete values can build the delegate without providers;
   * get() goes through it as well.
   */
  public static FraudSmsNotificationListenerDelegate newInstance(Context context,
      Analytics analytics, NotificationPhoneExtractor statusBarNotificationHelper) {
    return new FraudSmsNotificationListenerDelegate(context, analytics, statusBarNotificationHelper);
  }

  @Override
  public FraudSmsNotificationListenerDelegate get() {
    // Does no caching of its own, so whether each call yields new dependency instances depends
    // only on the providers passed to create().
    return newInstance(contextProvider.get(), analyticsProvider.get(), statusBarNotificationHelperProvider.get());
  }
}
