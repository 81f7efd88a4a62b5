/*
 * Supplies SingularAnalytics for Dagger. get() resolves the Context provider on each call and
 * builds a new instance through newInstance, while create() just stores the provider for later.
 */
package com.dormezo.utils.analytics.singular;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingularAnalytics_Factory implements Factory<SingularAnalytics> {
  private final Provider<Context> contextProvider;

  private SingularAnalytics_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SingularAnalytics get() {
    return newInstance(contextProvider.get());
  }

  public static SingularAnalytics_Factory create(Provider<Context> contextProvider) {
    return new SingularAnalytics_Factory(contextProvider);
  }

  public static SingularAnalytics newInstance(Context context) {
    return new SingularAnalytics(context);
  }
}
