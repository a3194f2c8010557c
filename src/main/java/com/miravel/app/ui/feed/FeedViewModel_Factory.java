/*
 * Builds FeedViewModel instances for Dagger from a video repository, a story repository and an
 * exclusion manager. create wraps the three providers once. Each get call then asks every provider
 * afresh, so whether dependencies are shared depends on how those providers are scoped.
 */
package com.miravel.app.ui.feed;

import com.miravel.app.data.repository.StoryRepository;
import com.miravel.app.data.repository.VideoRepository;
import com.miravel.app.util.VideoExclusionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeedViewModel_Factory implements Factory<FeedViewModel> {
  private final Provider<VideoRepository> repositoryProvider;

  private final Provider<StoryRepository> storyRepositoryProvider;

  private final Provider<VideoExclusionManager> exclusionManagerProvider;

  private FeedViewModel_Factory(Provider<VideoRepository> repositoryProvider,
      Provider<StoryRepository> storyRepositoryProvider,
      Provider<VideoExclusionManager> exclusionManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.storyRepositoryProvider = storyRepositoryProvider;
    this.exclusionManagerProvider = exclusionManagerProvider;
  }

  @Override
  public FeedViewModel get() {
    // Each call constructs a new view model; nothing here caches the result. Providers are read in
    // constructor-argument order.
    return newInstance(repositoryProvider.get(), storyRepositoryProvider.get(), exclusionManagerProvider.get());
  }

  public static FeedViewModel_Factory create(Provider<VideoRepository> repositoryProvider,
      Provider<StoryRepository> storyRepositoryProvider,
      Provider<VideoExclusionManager> exclusionManagerProvider) {
    return new FeedViewModel_Factory(repositoryProvider, storyRepositoryProvider, exclusionManagerProvider);
  }

  /**
   * Takes ready dependencies directly, bypassing the providers, so callers can build a view model
   * by hand.
   */
  public static FeedViewModel newInstance(VideoRepository repository, StoryRepository storyRepository,
      VideoExclusionManager exclusionManager) {
    return new FeedViewModel(repository, storyRepository, exclusionManager);
  }
}
