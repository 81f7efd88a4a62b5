package unnamed;

/** Injects the members of {@link VerificationFragment}; implemented by the component that owns it. */
public interface VerificationFragment_GeneratedInjector {
  void injectVerificationFragment(VerificationFragment verificationFragment);
}
