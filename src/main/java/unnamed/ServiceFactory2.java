/*
 * Dagger factory for VoipPackageResolver. Each get() call takes a NotificationCache from the
 * provider and builds a new resolver. The static provide builds one from a cache given directly,
 * and of wraps a provider.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory2 implements Factory<VoipPackageResolver> {
  public final Provider<NotificationCache> provider;

  public ServiceFactory2(Provider<NotificationCache> provider) {
    this.provider = provider;
  }

  public static ServiceFactory2 of(Provider<NotificationCache> provider) {
    return new ServiceFactory2(provider);
  }

  public static VoipPackageResolver provide(NotificationCache notificationCache) {
    return new VoipPackageResolver(notificationCache);
  }

  @Override
  public VoipPackageResolver get() {
    return provide(provider.get());
  }
}
