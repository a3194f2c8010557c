/*
 * Builds MainViewModel instances for Dagger from five dependencies: auth, account, video and
 * message repositories plus a preference manager. create stores the five providers once. Each get
 * call resolves every provider afresh and hands the results to newInstance, so sharing between
 * view models depends entirely on how those providers are scoped.
 */
package com.miravel.app.ui.main;

import com.miravel.app.data.local.PreferenceManager;
import com.miravel.app.data.repository.AccountRepository;
import com.miravel.app.data.repository.AuthRepository;
import com.miravel.app.data.repository.MessageRepository;
import com.miravel.app.data.repository.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * Private, so instances come only from create. The providers are kept unresolved here, which
   * defers building any repository until get is called.
   */
  private MainViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public MainViewModel get() {
    // A new MainViewModel is built on every call; nothing here caches the result. Providers are
    // read in the same order as the constructor's parameters, so reordering these arguments would
    // pass the wrong dependency.
    return newInstance(authRepositoryProvider.get(), accountRepositoryProvider.get(), videoRepositoryProvider.get(), messageRepositoryProvider.get(), preferenceManagerProvider.get());
  }

  public static MainViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new MainViewModel_Factory(authRepositoryProvider, accountRepositoryProvider, videoRepositoryProvider, messageRepositoryProvider, preferenceManagerProvider);
  }

  /**
   * Calls the constructor directly with dependencies the caller already holds, bypassing the
   * providers entirely. This lets a view model be built by hand.
   */
  public static MainViewModel newInstance(AuthRepository authRepository,
      AccountRepository accountRepository, VideoRepository videoRepository,
      MessageRepository messageRepository, PreferenceManager preferenceManager) {
    return new MainViewModel(authRepository, accountRepository, videoRepository, messageRepository, preferenceManager);
  }
}
