package unnamed;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for FreeGiftChooserFragment: the component handling of {@link InjectableFragment2}, with
 * this fragment's own member injection.
 */
public abstract class BaseLayoutFragment extends InjectableFragment2 {

  public BaseLayoutFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  // Injects this fragment only once
  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((FreeGiftChooserFragment_GeneratedInjector) generatedComponent()).injectFreeGiftChooserFragment((FreeGiftChooserFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
