/*
 * Builds VideoDetailViewModel instances from three providers: a VideoRepository, an
 * AccountRepository and a VideoExclusionManager. create is the only way to obtain the factory
 * because the constructor is private, and it stores the providers unchanged. Each get() reads all
 * three providers at that moment and passes the values, in the constructor's order, to
 * newInstance. A fresh view model results every time, and nothing is cached here.
 */
package com.miravel.app.ui.video;

import com.miravel.app.data.repository.AccountRepository;
import com.miravel.app.data.repository.VideoRepository;
import com.miravel.app.util.VideoExclusionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class VideoDetailViewModel_Factory implements Factory<VideoDetailViewModel> {
  private final Provider<VideoRepository> repositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<VideoExclusionManager> exclusionManagerProvider;

  private VideoDetailViewModel_Factory(Provider<VideoRepository> repositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<VideoExclusionManager> exclusionManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.exclusionManagerProvider = exclusionManagerProvider;
  }

  @Override
  public VideoDetailViewModel get() {
    // Whether two get() calls share a repository or exclusion manager depends on how those
    // providers are scoped, not on this factory.
    return newInstance(repositoryProvider.get(), accountRepositoryProvider.get(), exclusionManagerProvider.get());
  }

  public static VideoDetailViewModel_Factory create(Provider<VideoRepository> repositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<VideoExclusionManager> exclusionManagerProvider) {
    return new VideoDetailViewModel_Factory(repositoryProvider, accountRepositoryProvider, exclusionManagerProvider);
  }

  public static VideoDetailViewModel newInstance(VideoRepository repository,
      AccountRepository accountRepository, VideoExclusionManager exclusionManager) {
    return new VideoDetailViewModel(repository, accountRepository, exclusionManager);
  }
}
