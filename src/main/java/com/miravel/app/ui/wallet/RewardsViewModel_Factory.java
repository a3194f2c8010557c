/*
 * Builds RewardsViewModel objects for the dependency graph: get reads an ApiService from the
 * stored provider and passes it to newInstance, so each call yields a new view model.
 */
package com.miravel.app.ui.wallet;

import com.miravel.app.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RewardsViewModel_Factory implements Factory<RewardsViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private RewardsViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RewardsViewModel get() {
    // The provider is queried on every call, so whether ApiService is shared depends on how it is
    // bound.
    return newInstance(apiServiceProvider.get());
  }

  public static RewardsViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new RewardsViewModel_Factory(apiServiceProvider);
  }

  public static RewardsViewModel newInstance(ApiService apiService) {
    return new RewardsViewModel(apiService);
  }
}
