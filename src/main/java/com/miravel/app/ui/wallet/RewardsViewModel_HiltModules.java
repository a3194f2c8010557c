/*
 * Registers RewardsViewModel in two multibound maps keyed lazily by its class: BindsModule maps
 * the key to the view model itself, and KeyModule maps the same key to a flag.
 */
package com.miravel.app.ui.wallet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RewardsViewModel_HiltModules {
  private RewardsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RewardsViewModel.class)
    public abstract ViewModel binds(RewardsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the key's presence in this map matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RewardsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
