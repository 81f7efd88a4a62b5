/*
 * Builds DeleteItemsByIdUseCase objects from an Application. create stores the provider, and every
 * get call reads an Application from it at that moment and passes it to newInstance, which returns
 * a newly constructed use case.
 */
package com.dormezo.activities.main_activity.fragment_history.domain;

import com.dormezo.tools.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteItemsByIdUseCase_Factory implements Factory<DeleteItemsByIdUseCase> {
  private final Provider<Application> appProvider;

  private DeleteItemsByIdUseCase_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public DeleteItemsByIdUseCase get() {
    return newInstance(appProvider.get());
  }

  public static DeleteItemsByIdUseCase_Factory create(Provider<Application> appProvider) {
    return new DeleteItemsByIdUseCase_Factory(appProvider);
  }

  public static DeleteItemsByIdUseCase newInstance(Application app) {
    return new DeleteItemsByIdUseCase(app);
  }
}
