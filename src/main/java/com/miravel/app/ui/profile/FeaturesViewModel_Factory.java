/*
 * Builds FeaturesViewModel instances for the dependency graph: create stores providers for
 * AccountRepository and VideoRepository, get pulls one value from each on every call, and
 * newInstance passes them to the constructor in that order.
 */
package com.miravel.app.ui.profile;

import com.miravel.app.data.repository.AccountRepository;
import com.miravel.app.data.repository.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeaturesViewModel_Factory implements Factory<FeaturesViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private FeaturesViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
  }

  @Override
  public FeaturesViewModel get() {
    // Java evaluates arguments left to right, so the account repository is requested before the
    // video repository; a new view model is built per call.
    return newInstance(accountRepositoryProvider.get(), videoRepositoryProvider.get());
  }

  public static FeaturesViewModel_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    return new FeaturesViewModel_Factory(accountRepositoryProvider, videoRepositoryProvider);
  }

  public static FeaturesViewModel newInstance(AccountRepository accountRepository,
      VideoRepository videoRepository) {
    return new FeaturesViewModel(accountRepository, videoRepository);
  }
}
