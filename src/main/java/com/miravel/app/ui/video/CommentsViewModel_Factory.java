/*
 * Builds CommentsViewModel instances from a single VideoRepository provider. create wraps the
 * provider, and each get() fetches a repository and passes it through newInstance to the
 * constructor, returning a new view model on every call.
 */
package com.miravel.app.ui.video;

import com.miravel.app.data.repository.VideoRepository;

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
public final class CommentsViewModel_Factory implements Factory<CommentsViewModel> {
  private final Provider<VideoRepository> repositoryProvider;

  private CommentsViewModel_Factory(Provider<VideoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommentsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static CommentsViewModel_Factory create(Provider<VideoRepository> repositoryProvider) {
    return new CommentsViewModel_Factory(repositoryProvider);
  }

  // Static, so a caller that already holds a resolved repository can build the view model without
  // a provider.
  public static CommentsViewModel newInstance(VideoRepository repository) {
    return new CommentsViewModel(repository);
  }
}
