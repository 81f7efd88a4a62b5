package unnamed;

public final class NotificationCacheFactory implements ProviderFactory2<NotificationCache> {
  public final BindingProvider<RawNotificationFilter> provider;

  public final BindingProvider<NotificationPhoneExtractor> provider2;

  public NotificationCacheFactory(BindingProvider<RawNotificationFilter> provider,
      BindingProvider<NotificationPhoneExtractor> provider2) {
    this.provider = provider;
    this.provider2 = provider2;
  }

  @Override
  public NotificationCache get() {
    return newInstance(provider.get(), provider2.get());
  }

  public static NotificationCacheFactory create(BindingProvider<RawNotificationFilter> provider,
      BindingProvider<NotificationPhoneExtractor> provider2) {
    return new NotificationCacheFactory(provider, provider2);
  }

  public static NotificationCache newInstance(RawNotificationFilter rawNotificationFilter,
      NotificationPhoneExtractor notificationPhoneExtractor) {
    return new NotificationCache(rawNotificationFilter, notificationPhoneExtractor);
  }
}
