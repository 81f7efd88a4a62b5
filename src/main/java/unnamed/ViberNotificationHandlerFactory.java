/*
 * Dagger factory for ViberNotificationHandler: get takes a VoipNotificationUtility and a
 * VoipPackageChecker from their providers and constructs the handler through newInstance.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViberNotificationHandlerFactory implements Factory<ViberNotificationHandler> {
  public final Provider<VoipNotificationUtility> notificationUtilityProvider;

  public final Provider<VoipPackageChecker> packageCheckerProvider;

  public ViberNotificationHandlerFactory(Provider<VoipNotificationUtility> notificationUtilityProvider,
                    Provider<VoipPackageChecker> packageCheckerProvider) {
    this.notificationUtilityProvider = notificationUtilityProvider;
    this.packageCheckerProvider = packageCheckerProvider;
  }

  @Override
  public ViberNotificationHandler get() {
    // Both providers are read on each call and a new handler is built each time; the argument
    // order matches the constructor, utility first and checker second.
    return newInstance(notificationUtilityProvider.get(), packageCheckerProvider.get());
  }

  /**
   * Static entry point that only wraps the two providers in a new factory.
   */
  public static ViberNotificationHandlerFactory create(Provider<VoipNotificationUtility> notificationUtilityProvider,
      Provider<VoipPackageChecker> packageCheckerProvider) {
    return new ViberNotificationHandlerFactory(notificationUtilityProvider, packageCheckerProvider);
  }

  /**
   * Direct construction path for when both dependencies are already in hand.
   */
  public static ViberNotificationHandler newInstance(
      VoipNotificationUtility voipNotificationUtility, VoipPackageChecker voipPackageChecker) {
    return new ViberNotificationHandler(voipNotificationUtility, voipPackageChecker);
  }
}
