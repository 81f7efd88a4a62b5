/*
 * Supplies DeviceInfo on demand. get pulls the current dependencies from the injected provider and
 * passes them to the module's provideDeviceInfo, and the result goes through
 * ProvisionChecks.checkNotNull. The static create and provideInstance let callers build the
 * factory or run the same provision without holding an instance.
 */
package unnamed;

public final class DeviceInfoFactory implements InstanceFactory<DeviceInfo> {
  public final AppProvidersModule factory;

  public final InstanceProvider<NotificationModuleExternalDependencies> provider;

  public DeviceInfoFactory(
      AppProvidersModule factory,
      InstanceProvider<NotificationModuleExternalDependencies> provider) {
    this.factory = factory;
    this.provider = provider;
  }

  @Override
  public DeviceInfo get() {
    return provideInstance(factory, provider.get());
  }

  public static DeviceInfoFactory create(
      AppProvidersModule factory,
      InstanceProvider<NotificationModuleExternalDependencies> provider) {
    return new DeviceInfoFactory(factory, provider);
  }

  public static DeviceInfo provideInstance(
      AppProvidersModule factory, NotificationModuleExternalDependencies provider) {
    return ProvisionChecks.checkNotNull(factory.provideDeviceInfo(provider));
  }
}
