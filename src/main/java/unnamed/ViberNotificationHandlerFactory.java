package unnamed;

public final class ViberNotificationHandlerFactory implements q45<ViberNotificationHandler> {
  public final f5b<VoipNotificationUtility> notificationUtilityProvider;

  public final f5b<VoipPackageChecker> packageCheckerProvider;

  public ViberNotificationHandlerFactory(f5b<VoipNotificationUtility> notificationUtilityProvider,
                    f5b<VoipPackageChecker> packageCheckerProvider) {
    this.notificationUtilityProvider = notificationUtilityProvider;
    this.packageCheckerProvider = packageCheckerProvider;
  }

  @Override
  public ViberNotificationHandler get() {
    return newInstance(notificationUtilityProvider.get(), packageCheckerProvider.get());
  }

  public static ViberNotificationHandlerFactory create(f5b<VoipNotificationUtility> notificationUtilityProvider,
      f5b<VoipPackageChecker> packageCheckerProvider) {
    return new ViberNotificationHandlerFactory(notificationUtilityProvider, packageCheckerProvider);
  }

  public static ViberNotificationHandler newInstance(
      VoipNotificationUtility voipNotificationUtility, VoipPackageChecker voipPackageChecker) {
    return new ViberNotificationHandler(voipNotificationUtility, voipPackageChecker);
  }
}
