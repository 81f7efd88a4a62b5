/*
 * Supplies ClearAllRecentUseCase objects, which take no arguments. create returns the single
 * factory held lazily in InstanceHolder, and each get builds a new use case.
 */
package com.dormezo.activities.main_activity.fragment_history.domain;

import dagger.internal.Factory;

public final class ClearAllRecentUseCase_Factory implements Factory<ClearAllRecentUseCase> {
  @Override
  public ClearAllRecentUseCase get() {
    return newInstance();
  }

  public static ClearAllRecentUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ClearAllRecentUseCase newInstance() {
    return new ClearAllRecentUseCase();
  }

  public static final class InstanceHolder {
    static final ClearAllRecentUseCase_Factory INSTANCE = new ClearAllRecentUseCase_Factory();

    private InstanceHolder() {}
  }
}
