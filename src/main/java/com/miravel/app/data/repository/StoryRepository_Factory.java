/*
 * Builds StoryRepository instances for Dagger: create holds the ApiService provider, and each get
 * call resolves it and passes the service to newInstance. That way each call yields a new
 * repository.
 */
package com.miravel.app.data.repository;

import com.miravel.app.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("unchecked")
public final class StoryRepository_Factory implements Factory<StoryRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private StoryRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public StoryRepository get() {
    // The provider is resolved lazily here, once for each repository built.
    return newInstance(apiServiceProvider.get());
  }

  public static StoryRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new StoryRepository_Factory(apiServiceProvider);
  }

  public static StoryRepository newInstance(ApiService apiService) {
    return new StoryRepository(apiService);
  }
}
