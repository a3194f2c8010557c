/*
 * Builds WalletRepository instances for Dagger: create keeps the ApiService provider, and each get
 * call resolves it and passes the service to newInstance. That way every call returns a new
 * repository.
 */
package com.miravel.app.data.repository;

import com.miravel.app.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("unchecked")
public final class WalletRepository_Factory implements Factory<WalletRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private WalletRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public WalletRepository get() {
    // The ApiService is looked up on each call, not when the factory is created.
    return newInstance(apiServiceProvider.get());
  }

  public static WalletRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new WalletRepository_Factory(apiServiceProvider);
  }

  public static WalletRepository newInstance(ApiService apiService) {
    return new WalletRepository(apiService);
  }
}
