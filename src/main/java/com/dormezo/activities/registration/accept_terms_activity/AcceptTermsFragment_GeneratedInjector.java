package com.dormezo.activities.registration.accept_terms_activity;

/** Injects the members of {@link AcceptTermsFragment}; implemented by the component that owns it. */
public interface AcceptTermsFragment_GeneratedInjector {
  void injectAcceptTermsFragment(AcceptTermsFragment acceptTermsFragment);
}
