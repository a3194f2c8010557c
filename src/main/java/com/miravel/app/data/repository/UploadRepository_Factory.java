/*
 * Builds UploadRepository instances for Dagger: create stores the ApiService provider, and get
 * resolves it on every call and hands the service to newInstance. That way each request constructs
 * a new repository.
 */
package com.miravel.app.data.repository;

import com.miravel.app.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("unchecked")
public final class UploadRepository_Factory implements Factory<UploadRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private UploadRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public UploadRepository get() {
    // Nothing is cached here, so each call builds its own UploadRepository.
    return newInstance(apiServiceProvider.get());
  }

  public static UploadRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new UploadRepository_Factory(apiServiceProvider);
  }

  public static UploadRepository newInstance(ApiService apiService) {
    return new UploadRepository(apiService);
  }
}
