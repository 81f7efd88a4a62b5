package unnamed;

public final class NotificationCacheFactory implements ProviderFactory2<NotificationCache> {
  public final BindingProvider<RawNotificationFilter> rawNotificationFilterProvider;

  public final BindingProvider<NotificationPhoneExtractor> notificationPhoneExtractorProvider;

  public NotificationCacheFactory(BindingProvider<RawNotificationFilter> rawNotificationFilterProvider,
      BindingProvider<NotificationPhoneExtractor> notificationPhoneExtractorProvider) {
    this.rawNotificationFilterProvider = rawNotificationFilterProvider;
    this.notificationPhoneExtractorProvider = notificationPhoneExtractorProvider;
  }

  @Override
  public NotificationCache get() {
    return newInstance(rawNotificationFilterProvider.get(), notificationPhoneExtractorProvider.get());
  }

  public static NotificationCacheFactory create(BindingProvider<RawNotificationFilter> rawNotificationFilterProvider,
      BindingProvider<NotificationPhoneExtractor> notificationPhoneExtractorProvider) {
    return new NotificationCacheFactory(rawNotificationFilterProvider, notificationPhoneExtractorProvider);
  }

  public static NotificationCache newInstance(RawNotificationFilter rawNotificationFilter,
      NotificationPhoneExtractor notificationPhoneExtractor) {
    return new NotificationCache(rawNotificationFilter, notificationPhoneExtractor);
  }
}
