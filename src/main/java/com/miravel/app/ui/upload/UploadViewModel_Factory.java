/*
 * Builds UploadViewModel instances from an UploadRepository provider and an Application provider.
 * create stores the two providers, and each get() asks both for a value and hands them to
 * newInstance, which calls the constructor. Every call therefore returns a new view model.
 */
package com.miravel.app.ui.upload;

import android.app.Application;

import com.miravel.app.data.repository.UploadRepository;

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
public final class UploadViewModel_Factory implements Factory<UploadViewModel> {
  private final Provider<UploadRepository> repositoryProvider;

  private final Provider<Application> applicationProvider;

  private UploadViewModel_Factory(Provider<UploadRepository> repositoryProvider,
      Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UploadViewModel get() {
    // Both providers are consulted on each call, not once at construction. The repository comes
    // first to match the constructor's parameter order.
    return newInstance(repositoryProvider.get(), applicationProvider.get());
  }

  public static UploadViewModel_Factory create(Provider<UploadRepository> repositoryProvider,
      Provider<Application> applicationProvider) {
    return new UploadViewModel_Factory(repositoryProvider, applicationProvider);
  }

  public static UploadViewModel newInstance(UploadRepository repository, Application application) {
    return new UploadViewModel(repository, application);
  }
}
