package unnamed;

/**
 * Hilt_FullSearchShowModeFragment.inject() casts its component to this type before injecting.
 */
public interface FullSearchShowModeFragment_GeneratedInjector {
  void injectFullSearchShowModeFragment(FullSearchShowModeFragment fullSearchShowModeFragment);
}
