/*
 * Builds OtherProfileViewModel instances for the dependency graph: create stores providers for
 * AccountRepository and VideoRepository, get pulls one value from each on every call, and
 * newInstance passes them to the constructor in that order.
 */
package com.miravel.app.ui.profile;

import com.miravel.app.data.repository.AccountRepository;
import com.miravel.app.data.repository.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OtherProfileViewModel_Factory implements Factory<OtherProfileViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private OtherProfileViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
  }

  @Override
  public OtherProfileViewModel get() {
    // Java evaluates arguments left to right, so the account repository is requested before the
    // video repository; each call builds a new view model.
    return newInstance(accountRepositoryProvider.get(), videoRepositoryProvider.get());
  }

  public static OtherProfileViewModel_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    return new OtherProfileViewModel_Factory(accountRepositoryProvider, videoRepositoryProvider);
  }

  public static OtherProfileViewModel newInstance(AccountRepository accountRepository,
      VideoRepository videoRepository) {
    return new OtherProfileViewModel(accountRepository, videoRepository);
  }
}
