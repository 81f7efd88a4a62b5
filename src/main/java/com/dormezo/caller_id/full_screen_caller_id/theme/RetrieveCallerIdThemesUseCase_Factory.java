/*
 * Builds RetrieveCallerIdThemesUseCase instances, which need no dependencies. create() hands out
 * one shared factory.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme;

import dagger.internal.Factory;

public final class RetrieveCallerIdThemesUseCase_Factory implements Factory<RetrieveCallerIdThemesUseCase> {
  @Override
  public RetrieveCallerIdThemesUseCase get() {
    return newInstance();
  }

  public static RetrieveCallerIdThemesUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RetrieveCallerIdThemesUseCase newInstance() {
    return new RetrieveCallerIdThemesUseCase();
  }

  /**
   * Class initialisation creates INSTANCE once, on the first read from create().
   */
  public static final class InstanceHolder {
    static final RetrieveCallerIdThemesUseCase_Factory INSTANCE = new RetrieveCallerIdThemesUseCase_Factory();

    private InstanceHolder() {}
  }
}
