/*
 * Dagger factory that obtains a StateCallbacks from PhoneNumberModule.bindLogger. On each get()
 * call it supplies a VibratorHapticFeedback freshly resolved from its provider.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CatalogModuleFactory implements Factory<StateCallbacks> {
  public final PhoneNumberModule module;

  public final Provider<VibratorHapticFeedback> provider;

  public CatalogModuleFactory(PhoneNumberModule module,
      Provider<VibratorHapticFeedback> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public StateCallbacks get() {
    return provideCatalog(module, provider.get());
  }

  public static CatalogModuleFactory create(PhoneNumberModule module,
      Provider<VibratorHapticFeedback> provider) {
    return new CatalogModuleFactory(module, provider);
  }

  public static StateCallbacks provideCatalog(PhoneNumberModule instance, VibratorHapticFeedback hapticToast) {
    // checkNotNullFromProvides throws if bindLogger returns null, so a null is never handed out.
    return Preconditions.checkNotNullFromProvides(instance.bindLogger(hapticToast));
  }
}
