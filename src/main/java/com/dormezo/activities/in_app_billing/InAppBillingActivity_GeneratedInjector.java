package com.dormezo.activities.in_app_billing;

/** Injects the members of {@link InAppBillingActivity}; implemented by the component that owns it. */
public interface InAppBillingActivity_GeneratedInjector {
  void injectInAppBillingActivity(InAppBillingActivity inAppBillingActivity);
}
