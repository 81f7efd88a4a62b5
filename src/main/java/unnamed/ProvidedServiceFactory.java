/*
 * Stateless Dagger factory: create always hands out the single INSTANCE, while get and newInstance
 * build a new ProvidedService on each call.
 */
package unnamed;

import dagger.internal.Factory;

public final class ProvidedServiceFactory implements Factory<ProvidedService> {
  @Override
  public ProvidedService get() {
    return newInstance();
  }

  public static ProvidedServiceFactory create() {
    return InstanceHolder.instance();
  }

  public static ProvidedService newInstance() {
    return new ProvidedService();
  }

  /**
   * The holder class is set up on first use, so INSTANCE is created once, on the first create
   * call.
   */
  public static final class InstanceHolder {
    public static final ProvidedServiceFactory INSTANCE = new ProvidedServiceFactory();

    public static ProvidedServiceFactory instance() {
      return INSTANCE;
    }
  }
}
