/*
 * Builds CompetitorCallerDataUploadUnsentUseCase objects for Dagger from three providers: a
 * Context, a CompetitorCallerDataApi and a CompetitorCallerDao. The static create method stores
 * the providers once, and each get call then resolves all three and hands them to newInstance,
 * which calls the use case constructor directly.
 */
package com.dormezo.caller_id.notifications.competitor;

import android.content.Context;

import com.dormezo.web_services.retrofit.CompetitorCallerDataApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.CompetitorCallerDao;

public final class CompetitorCallerDataUploadUnsentUseCase_Factory implements Factory<CompetitorCallerDataUploadUnsentUseCase> {
  /**
   * Each field holds a provider rather than a value, so nothing is resolved until get runs.
   */
  private final Provider<Context> contextProvider;
  private final Provider<CompetitorCallerDataApi> apiProvider;
  private final Provider<CompetitorCallerDao> daoProvider;

  private CompetitorCallerDataUploadUnsentUseCase_Factory(
      Provider<Context> contextProvider,
      Provider<CompetitorCallerDataApi> apiProvider,
      Provider<CompetitorCallerDao> daoProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
  }

  @Override 
  public CompetitorCallerDataUploadUnsentUseCase get() {
    // This class caches nothing, so every get call constructs a new use case from freshly resolved
    // dependencies.
    return newInstance(contextProvider.get(), apiProvider.get(), daoProvider.get());
  }

  public static CompetitorCallerDataUploadUnsentUseCase_Factory create(
      Provider<Context> contextProvider,
      Provider<CompetitorCallerDataApi> apiProvider,
      Provider<CompetitorCallerDao> daoProvider) {
    return new CompetitorCallerDataUploadUnsentUseCase_Factory(contextProvider, apiProvider, daoProvider);
  }

  /**
   * Lets code that already holds the three values build the use case without going through
   * providers.
   */
  public static CompetitorCallerDataUploadUnsentUseCase newInstance(Context context, CompetitorCallerDataApi api, CompetitorCallerDao dao) {
    return new CompetitorCallerDataUploadUnsentUseCase(context, api, dao);
  }
}
