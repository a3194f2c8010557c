/*
 * Builds ProfileViewModel instances for the dependency graph: create stores providers for
 * AccountRepository, VideoRepository and AuthRepository, get pulls one value from each on every
 * call, and newInstance passes them to the constructor in that order.
 */
package com.miravel.app.ui.profile;

import com.miravel.app.data.repository.AccountRepository;
import com.miravel.app.data.repository.AuthRepository;
import com.miravel.app.data.repository.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private ProfileViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Arguments are evaluated left to right, so the account, then video, then auth repository is
    // requested; each call builds a new view model.
    return newInstance(accountRepositoryProvider.get(), videoRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ProfileViewModel_Factory(accountRepositoryProvider, videoRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Skips the providers and passes the given repositories straight to the constructor, in the same
   * account, video, auth order.
   */
  public static ProfileViewModel newInstance(AccountRepository accountRepository,
      VideoRepository videoRepository, AuthRepository authRepository) {
    return new ProfileViewModel(accountRepository, videoRepository, authRepository);
  }
}
