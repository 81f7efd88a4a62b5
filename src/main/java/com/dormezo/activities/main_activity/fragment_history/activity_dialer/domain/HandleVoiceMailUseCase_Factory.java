/*
 * Builds HandleVoiceMailUseCase objects for Dagger. create wraps an Application provider in a
 * factory, and each get call pulls an Application from that provider and hands it to newInstance,
 * which constructs a new use case. Callers that already hold an Application can call newInstance
 * directly.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain;

import com.dormezo.tools.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HandleVoiceMailUseCase_Factory implements Factory<HandleVoiceMailUseCase> {
  private final Provider<Application> applicationProvider;

  private HandleVoiceMailUseCase_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HandleVoiceMailUseCase get() {
    return newInstance(applicationProvider.get());
  }

  public static HandleVoiceMailUseCase_Factory create(
      Provider<Application> applicationProvider) {
    return new HandleVoiceMailUseCase_Factory(applicationProvider);
  }

  public static HandleVoiceMailUseCase newInstance(Application application) {
    return new HandleVoiceMailUseCase(application);
  }
}
