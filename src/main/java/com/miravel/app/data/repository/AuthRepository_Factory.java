/*
 * Builds AuthRepository instances for Dagger from three dependencies, an ApiService, a
 * PreferenceManager and an OkHttp CookieJar, each reached through its own provider. create only
 * stores the providers, and get resolves all three and passes them to newInstance, so every call
 * constructs a new repository.
 */
package com.miravel.app.data.repository;

import com.miravel.app.data.local.PreferenceManager;
import com.miravel.app.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.CookieJar;

@SuppressWarnings("unchecked")
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<CookieJar> cookieJarProvider;

  private AuthRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CookieJar> cookieJarProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.cookieJarProvider = cookieJarProvider;
  }

  @Override
  public AuthRepository get() {
    // The providers are resolved in the order api service, preferences, cookie jar, which must
    // match the parameter order of newInstance and of the AuthRepository constructor.
    return newInstance(apiServiceProvider.get(), preferenceManagerProvider.get(), cookieJarProvider.get());
  }

  public static AuthRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CookieJar> cookieJarProvider) {
    return new AuthRepository_Factory(apiServiceProvider, preferenceManagerProvider, cookieJarProvider);
  }

  /**
   * Callers that already hold the three dependencies can use this directly and skip the providers.
   */
  public static AuthRepository newInstance(ApiService apiService, PreferenceManager preferenceManager,
      CookieJar cookieJar) {
    return new AuthRepository(apiService, preferenceManager, cookieJar);
  }
}
