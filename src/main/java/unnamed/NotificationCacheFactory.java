/*
 * Dagger factory for NotificationCache: get draws a raw notification filter and a phone extractor
 * from its providers and passes them to newInstance, which calls the constructor. Nothing is
 * cached, so each get builds a new cache and asks both providers again, while create only wraps
 * the two providers without calling them.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationCacheFactory implements Factory<NotificationCache> {
  public final Provider<RawNotificationFilter> rawNotificationFilterProvider;

  public final Provider<NotificationPhoneExtractor> notificationPhoneExtractorProvider;

  public NotificationCacheFactory(Provider<RawNotificationFilter> rawNotificationFilterProvider,
      Provider<NotificationPhoneExtractor> notificationPhoneExtractorProvider) {
    this.rawNotificationFilterProvider = rawNotificationFilterProvider;
    this.notificationPhoneExtractorProvider = notificationPhoneExtractorProvider;
  }

  @Override
  public NotificationCache get() {
    // The filter provider is asked before the extractor provider, in the constructor's argument
    // order.
    return newInstance(rawNotificationFilterProvider.get(), notificationPhoneExtractorProvider.get());
  }

  public static NotificationCacheFactory create(Provider<RawNotificationFilter> rawNotificationFilterProvider,
      Provider<NotificationPhoneExtractor> notificationPhoneExtractorProvider) {
    return new NotificationCacheFactory(rawNotificationFilterProvider, notificationPhoneExtractorProvider);
  }

  public static NotificationCache newInstance(RawNotificationFilter rawNotificationFilter,
      NotificationPhoneExtractor notificationPhoneExtractor) {
    return new NotificationCache(rawNotificationFilter, notificationPhoneExtractor);
  }
}
