package com.dormezo.activities.registration.registration_activity;

/**
 * Implemented by the component that Hilt_RegistrationActivity.inject() casts generatedComponent() to.
 */
public interface RegistrationActivity_GeneratedInjector {
  void injectRegistrationActivity(RegistrationActivity registrationActivity);
}
