package unnamed;

/** Injects the members of {@link MissedCallAssistantDialog}; implemented by the component that owns it. */
public interface DialogInjector {
  void injectDialog(MissedCallAssistantDialog missedCallAssistantDialog);
}
