/*
 * Supplies SearchAddressBookUseCase objects, which need no dependencies. create hands back one
 * shared factory, and every get call constructs a new use case through newInstance.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain;

import dagger.internal.Factory;

public final class SearchAddressBookUseCase_Factory implements Factory<SearchAddressBookUseCase> {
  @Override
  public SearchAddressBookUseCase get() {
    return newInstance();
  }

  public static SearchAddressBookUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchAddressBookUseCase newInstance() {
    return new SearchAddressBookUseCase();
  }

  /**
   * The JVM initializes this nested class on first use, so INSTANCE is built lazily when create is
   * first called.
   */
  public static final class InstanceHolder {
    static final SearchAddressBookUseCase_Factory INSTANCE = new SearchAddressBookUseCase_Factory();

    private InstanceHolder() {}
  }
}
