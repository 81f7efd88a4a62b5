package unnamed;

/**
 * Implemented by the component that BaseLayoutFragment.inject() casts generatedComponent() to.
 */
public interface FreeGiftChooserFragment_GeneratedInjector {
  void injectFreeGiftChooserFragment(FreeGiftChooserFragment freeGiftChooserFragment);
}
