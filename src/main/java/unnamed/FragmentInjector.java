package unnamed;

/** Injects the members of {@link OnboardingFragment}; implemented by the component that owns it. */
public interface FragmentInjector {
  void injectFragment(OnboardingFragment onboardingFragment);
}
