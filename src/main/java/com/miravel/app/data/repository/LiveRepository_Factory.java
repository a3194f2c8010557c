/*
 * Builds LiveRepository instances for Dagger: create keeps the ApiService provider, and get
 * resolves it on each call and hands the service to newInstance. That way each request yields a
 * new repository.
 */
package com.miravel.app.data.repository;

import com.miravel.app.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("unchecked")
public final class LiveRepository_Factory implements Factory<LiveRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private LiveRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public LiveRepository get() {
    // The provider is queried on every call, so nothing is cached in this factory.
    return newInstance(apiServiceProvider.get());
  }

  public static LiveRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new LiveRepository_Factory(apiServiceProvider);
  }

  public static LiveRepository newInstance(ApiService apiService) {
    return new LiveRepository(apiService);
  }
}
