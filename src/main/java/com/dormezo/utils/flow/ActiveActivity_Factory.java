/*
 * Supplies ActiveActivity objects through Dagger's Factory: get() takes a Context from the held
 * provider on each call and passes it to newInstance, so each call builds a new instance, while
 * create() only wraps the provider.
 */
package com.dormezo.utils.flow;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActiveActivity_Factory implements Factory<ActiveActivity> {
  private final Provider<Context> contextProvider;

  private ActiveActivity_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActiveActivity get() {
    return newInstance(contextProvider.get());
  }

  public static ActiveActivity_Factory create(Provider<Context> contextProvider) {
    return new ActiveActivity_Factory(contextProvider);
  }

  public static ActiveActivity newInstance(Context context) {
    return new ActiveActivity(context);
  }
}
