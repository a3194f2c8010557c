/*
 * Builds SearchRepository instances for Dagger: create stores the ApiService provider, and get
 * resolves it on each call and forwards the service to newInstance. That way each call constructs
 * a new repository.
 */
package com.miravel.app.data.repository;

import com.miravel.app.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("unchecked")
public final class SearchRepository_Factory implements Factory<SearchRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private SearchRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SearchRepository get() {
    // This factory keeps no instance, so repeated calls produce separate repositories.
    return newInstance(apiServiceProvider.get());
  }

  public static SearchRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new SearchRepository_Factory(apiServiceProvider);
  }

  public static SearchRepository newInstance(ApiService apiService) {
    return new SearchRepository(apiService);
  }
}
