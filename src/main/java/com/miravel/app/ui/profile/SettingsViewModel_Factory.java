/*
 * Builds SettingsViewModel instances for the dependency graph: create stores providers for
 * AccountRepository and PreferenceManager, get pulls one value from each on every call, and
 * newInstance passes them to the constructor in that order.
 */
package com.miravel.app.ui.profile;

import com.miravel.app.data.local.PreferenceManager;
import com.miravel.app.data.repository.AccountRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private SettingsViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Java evaluates arguments left to right, so the account repository is requested before the
    // preference manager; each call builds a new view model.
    return newInstance(accountRepositoryProvider.get(), preferenceManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new SettingsViewModel_Factory(accountRepositoryProvider, preferenceManagerProvider);
  }

  public static SettingsViewModel newInstance(AccountRepository accountRepository,
      PreferenceManager preferenceManager) {
    return new SettingsViewModel(accountRepository, preferenceManager);
  }
}
