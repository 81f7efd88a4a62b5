package unnamed;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for VerificationFragment: the component handling of {@link InjectableFragment2}, with this
 * fragment's own member injection.
 */
public abstract class BaseBindingFragment extends InjectableFragment2 {

  public BaseBindingFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  // Injects this fragment only once
  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((VerificationFragment_GeneratedInjector) generatedComponent()).injectVerificationFragment((VerificationFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
