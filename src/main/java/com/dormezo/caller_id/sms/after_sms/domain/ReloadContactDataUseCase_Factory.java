/*
 * Supplies ReloadContactDataUseCase objects, which need no dependencies. create always returns the
 * one factory held in InstanceHolder, while every get still builds a new use case.
 */
package com.dormezo.caller_id.sms.after_sms.domain;

import dagger.internal.Factory;

public final class ReloadContactDataUseCase_Factory implements Factory<ReloadContactDataUseCase> {
  @Override
  public ReloadContactDataUseCase get() {
    return newInstance();
  }

  public static ReloadContactDataUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReloadContactDataUseCase newInstance() {
    return new ReloadContactDataUseCase();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initialises this holder lazily and only once, on first access from create, with no
     * explicit locking.
     */
    static final ReloadContactDataUseCase_Factory INSTANCE = new ReloadContactDataUseCase_Factory();

    private InstanceHolder() {
    }
  }
}
