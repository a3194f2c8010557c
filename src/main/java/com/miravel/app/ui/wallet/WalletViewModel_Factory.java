/*
 * Builds WalletViewModel objects for the dependency graph: create wraps a WalletRepository
 * provider, and each get call reads a repository from it and passes it to newInstance.
 */
package com.miravel.app.ui.wallet;

import com.miravel.app.data.repository.WalletRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  private final Provider<WalletRepository> walletRepositoryProvider;

  private WalletViewModel_Factory(Provider<WalletRepository> walletRepositoryProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  @Override
  public WalletViewModel get() {
    // A new WalletViewModel is built on every call; the repository comes from the provider, which
    // may or may not return the same instance.
    return newInstance(walletRepositoryProvider.get());
  }

  public static WalletViewModel_Factory create(
      Provider<WalletRepository> walletRepositoryProvider) {
    return new WalletViewModel_Factory(walletRepositoryProvider);
  }

  public static WalletViewModel newInstance(WalletRepository walletRepository) {
    return new WalletViewModel(walletRepository);
  }
}
