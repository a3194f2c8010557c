/*
 * Builds MessageRepository instances for Dagger: create keeps the ApiService provider, and each
 * get call resolves it and passes the service to newInstance. That way every call returns a new
 * repository.
 */
package com.miravel.app.data.repository;

import com.miravel.app.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("unchecked")
public final class MessageRepository_Factory implements Factory<MessageRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private MessageRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MessageRepository get() {
    // The ApiService is resolved only when a repository is requested, never at factory creation.
    return newInstance(apiServiceProvider.get());
  }

  public static MessageRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new MessageRepository_Factory(apiServiceProvider);
  }

  public static MessageRepository newInstance(ApiService apiService) {
    return new MessageRepository(apiService);
  }
}
