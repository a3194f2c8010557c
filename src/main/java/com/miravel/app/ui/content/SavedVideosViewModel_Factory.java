/*
 * Constructs SavedVideosViewModel from a single VideoRepository dependency. create stores the
 * repository provider. Each get call resolves that provider and passes the result to newInstance,
 * which is a plain constructor call. No instance is retained, so every get returns a new view
 * model.
 */
package com.miravel.app.ui.content;

import com.miravel.app.data.repository.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SavedVideosViewModel_Factory implements Factory<SavedVideosViewModel> {
  private final Provider<VideoRepository> repositoryProvider;

  private SavedVideosViewModel_Factory(Provider<VideoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SavedVideosViewModel get() {
    // The repository is fetched at call time rather than in the constructor, so a scoped or lazily
    // built repository is only resolved when a view model is actually requested.
    return newInstance(repositoryProvider.get());
  }

  public static SavedVideosViewModel_Factory create(Provider<VideoRepository> repositoryProvider) {
    return new SavedVideosViewModel_Factory(repositoryProvider);
  }

  public static SavedVideosViewModel newInstance(VideoRepository repository) {
    return new SavedVideosViewModel(repository);
  }
}
