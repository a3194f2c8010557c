/*
 * Builds MessagesViewModel instances for the dependency graph: create stores a MessageRepository
 * provider, and get asks it for a repository on every call before handing it to newInstance, which
 * calls the constructor.
 */
package com.miravel.app.ui.messages;

import com.miravel.app.data.repository.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessagesViewModel_Factory implements Factory<MessagesViewModel> {
  private final Provider<MessageRepository> repositoryProvider;

  private MessagesViewModel_Factory(Provider<MessageRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MessagesViewModel get() {
    // A new view model is built on every call.
    return newInstance(repositoryProvider.get());
  }

  public static MessagesViewModel_Factory create(
      Provider<MessageRepository> repositoryProvider) {
    return new MessagesViewModel_Factory(repositoryProvider);
  }

  public static MessagesViewModel newInstance(MessageRepository repository) {
    return new MessagesViewModel(repository);
  }
}
