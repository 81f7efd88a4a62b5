/*
 * Supplies DebugLogRecorder objects through Dagger's Factory: get() takes a Context from the held
 * provider on each call and passes it to newInstance, so each call builds a new recorder, while
 * create() only wraps the provider.
 */
package com.dormezo.utils.debug_logs;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugLogRecorder_Factory implements Factory<DebugLogRecorder> {
  private final Provider<Context> contextProvider;

  private DebugLogRecorder_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DebugLogRecorder get() {
    return newInstance(contextProvider.get());
  }

  public static DebugLogRecorder_Factory create(Provider<Context> contextProvider) {
    return new DebugLogRecorder_Factory(contextProvider);
  }

  public static DebugLogRecorder newInstance(Context context) {
    return new DebugLogRecorder(context);
  }
}
