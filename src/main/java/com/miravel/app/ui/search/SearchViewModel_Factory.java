/*
 * Builds SearchViewModel instances for the dependency graph from two providers, one for
 * SearchRepository and one for AccountRepository. create stores both providers, and each get()
 * resolves them at that moment and passes the results to newInstance, which calls the constructor.
 * No instance is cached, so every get() yields a new view model.
 */
package com.miravel.app.ui.search;

import com.miravel.app.data.repository.AccountRepository;
import com.miravel.app.data.repository.SearchRepository;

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
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchRepository> repositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private SearchViewModel_Factory(Provider<SearchRepository> repositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // The providers are read here rather than in the constructor, so dependencies resolve on each
    // request. The argument order must match newInstance and the constructor.
    return newInstance(repositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<SearchRepository> repositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new SearchViewModel_Factory(repositoryProvider, accountRepositoryProvider);
  }

  public static SearchViewModel newInstance(SearchRepository repository,
      AccountRepository accountRepository) {
    return new SearchViewModel(repository, accountRepository);
  }
}
