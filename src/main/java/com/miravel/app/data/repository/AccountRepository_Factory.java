/*
 * Builds AccountRepository instances for Dagger: create only stores the ApiService provider, and
 * each get call resolves that provider and passes the result to newInstance. That way every call
 * constructs a new repository.
 */
package com.miravel.app.data.repository;

import com.miravel.app.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("unchecked")
public final class AccountRepository_Factory implements Factory<AccountRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private AccountRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AccountRepository get() {
    // The ApiService is fetched when a repository is requested, not when the factory is created.
    return newInstance(apiServiceProvider.get());
  }

  public static AccountRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new AccountRepository_Factory(apiServiceProvider);
  }

  public static AccountRepository newInstance(ApiService apiService) {
    return new AccountRepository(apiService);
  }
}
