/*
 * Builds HistoryFragmentViewModel from five providers. create stores them, and each get() pulls
 * one value from every provider and passes the values to newInstance, which calls the view model
 * constructor. Callers can also call newInstance directly with ready values and skip the
 * providers. Whether get() yields new or shared dependencies depends on the providers passed in.
 */
package com.dormezo.activities.main_activity.fragment_history;

import android.app.Application;

import com.dormezo.activities.main_activity.fragment_history.domain.ClearAllRecentUseCase;
import com.dormezo.activities.main_activity.fragment_history.domain.DeleteItemsByIdUseCase;
import com.dormezo.activities.main_activity.fragment_history.domain.LoadRecentUseCase;
import com.dormezo.activities.main_activity.fragment_history.domain.UpdateExtraItemsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryFragmentViewModel_Factory implements Factory<HistoryFragmentViewModel> {
  /**
   * The providers are stored rather than their values, so nothing is resolved until get() runs.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<LoadRecentUseCase> loadRecentUseCaseProvider;

  private final Provider<UpdateExtraItemsUseCase> updateExtraItemsUseCaseProvider;

  private final Provider<ClearAllRecentUseCase> clearAllRecentUseCaseProvider;

  private final Provider<DeleteItemsByIdUseCase> deleteItemsByIdUseCaseProvider;

  /**
   * Private, so instances come only from create.
   */
  private HistoryFragmentViewModel_Factory(Provider<Application> applicationProvider,
      Provider<LoadRecentUseCase> loadRecentUseCaseProvider,
      Provider<UpdateExtraItemsUseCase> updateExtraItemsUseCaseProvider,
      Provider<ClearAllRecentUseCase> clearAllRecentUseCaseProvider,
      Provider<DeleteItemsByIdUseCase> deleteItemsByIdUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.loadRecentUseCaseProvider = loadRecentUseCaseProvider;
    this.updateExtraItemsUseCaseProvider = updateExtraItemsUseCaseProvider;
    this.clearAllRecentUseCaseProvider = clearAllRecentUseCaseProvider;
    this.deleteItemsByIdUseCaseProvider = deleteItemsByIdUseCaseProvider;
  }

  @Override
  public HistoryFragmentViewModel get() {
    // The providers are asked in constructor order: application, load, update, clear-all,
    // delete-by-id. If any provider throws, the call ends before a view model is built.
    return newInstance(applicationProvider.get(), loadRecentUseCaseProvider.get(), updateExtraItemsUseCaseProvider.get(), clearAllRecentUseCaseProvider.get(), deleteItemsByIdUseCaseProvider.get());
  }

  public static HistoryFragmentViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<LoadRecentUseCase> loadRecentUseCaseProvider,
      Provider<UpdateExtraItemsUseCase> updateExtraItemsUseCaseProvider,
      Provider<ClearAllRecentUseCase> clearAllRecentUseCaseProvider,
      Provider<DeleteItemsByIdUseCase> deleteItemsByIdUseCaseProvider) {
    return new HistoryFragmentViewModel_Factory(applicationProvider, loadRecentUseCaseProvider, updateExtraItemsUseCaseProvider, clearAllRecentUseCaseProvider, deleteItemsByIdUseCaseProvider);
  }

  /**
   * Static, so the view model can be built without a factory instance; get() is one caller.
   */
  public static HistoryFragmentViewModel newInstance(Application application,
      LoadRecentUseCase loadRecentUseCase, UpdateExtraItemsUseCase updateExtraItemsUseCase,
      ClearAllRecentUseCase clearAllRecentUseCase,
      DeleteItemsByIdUseCase deleteItemsByIdUseCase) {
    return new HistoryFragmentViewModel(application, loadRecentUseCase, updateExtraItemsUseCase, clearAllRecentUseCase, deleteItemsByIdUseCase);
  }
}
