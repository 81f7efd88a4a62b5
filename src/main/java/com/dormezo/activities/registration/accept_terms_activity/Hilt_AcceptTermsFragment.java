package com.dormezo.activities.registration.accept_terms_activity;

import dagger.hilt.internal.UnsafeCasts;

import unnamed.InjectableFragment2;

/**
 * Base for AcceptTermsFragment: the component handling of {@link InjectableFragment2}, with this
 * fragment's own member injection.
 */
public abstract class Hilt_AcceptTermsFragment extends InjectableFragment2 {

  public Hilt_AcceptTermsFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  // Injects this fragment only once
  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((AcceptTermsFragment_GeneratedInjector) generatedComponent()).injectAcceptTermsFragment((AcceptTermsFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
