/*
 * Builds ContactViewModel instances: create stores an ApiService provider, and get asks it for a
 * service on every call before handing it to newInstance, which calls the constructor.
 */
package com.miravel.app.ui.profile;

import com.miravel.app.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactViewModel_Factory implements Factory<ContactViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private ContactViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ContactViewModel get() {
    // Each call builds a new view model.
    return newInstance(apiServiceProvider.get());
  }

  public static ContactViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ContactViewModel_Factory(apiServiceProvider);
  }

  public static ContactViewModel newInstance(ApiService apiService) {
    return new ContactViewModel(apiService);
  }
}
