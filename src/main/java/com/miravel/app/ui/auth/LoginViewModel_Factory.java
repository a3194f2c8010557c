/*
 * Constructs LoginViewModel instances with their AuthRepository and PreferenceManager
 * dependencies. create captures the two providers, and get resolves them in that order on every
 * call. newInstance is the plain constructor call that get delegates to and that other code can
 * also call directly. Each get yields a new view model, so any reuse must come from the caller.
 */
package com.miravel.app.ui.auth;

import com.miravel.app.data.local.PreferenceManager;
import com.miravel.app.data.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(authRepositoryProvider.get(), preferenceManagerProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, preferenceManagerProvider);
  }

  // No null check is applied here, since a constructor call cannot return null.
  public static LoginViewModel newInstance(AuthRepository authRepository,
      PreferenceManager preferenceManager) {
    return new LoginViewModel(authRepository, preferenceManager);
  }
}
