package unnamed;

/** Injects the members of {@link AreYouEnjoyingDialog}; implemented by the component that owns it. */
public interface AreYouEnjoyingDialog_GeneratedInjector {
  void injectAreYouEnjoyingDialog(AreYouEnjoyingDialog areYouEnjoyingDialog);
}
