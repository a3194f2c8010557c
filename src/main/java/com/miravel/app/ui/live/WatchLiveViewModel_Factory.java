/*
 * Builds WatchLiveViewModel instances for Dagger from a live repository, a video repository and
 * the API service. create wraps the three providers once. Each get call then asks every provider
 * afresh, so whether dependencies are shared depends on how those providers are scoped.
 */
package com.miravel.app.ui.live;

import com.miravel.app.data.remote.ApiService;
import com.miravel.app.data.repository.LiveRepository;
import com.miravel.app.data.repository.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WatchLiveViewModel_Factory implements Factory<WatchLiveViewModel> {
  private final Provider<LiveRepository> liveRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<ApiService> apiServiceProvider;

  private WatchLiveViewModel_Factory(Provider<LiveRepository> liveRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<ApiService> apiServiceProvider) {
    this.liveRepositoryProvider = liveRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public WatchLiveViewModel get() {
    // Each call constructs a new view model; nothing here caches the result. Providers are read in
    // constructor-argument order.
    return newInstance(liveRepositoryProvider.get(), videoRepositoryProvider.get(), apiServiceProvider.get());
  }

  public static WatchLiveViewModel_Factory create(
      Provider<LiveRepository> liveRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<ApiService> apiServiceProvider) {
    return new WatchLiveViewModel_Factory(liveRepositoryProvider, videoRepositoryProvider, apiServiceProvider);
  }

  /**
   * Takes ready dependencies directly, bypassing the providers, so callers can build a view model
   * by hand.
   */
  public static WatchLiveViewModel newInstance(LiveRepository liveRepository,
      VideoRepository videoRepository, ApiService apiService) {
    return new WatchLiveViewModel(liveRepository, videoRepository, apiService);
  }
}
