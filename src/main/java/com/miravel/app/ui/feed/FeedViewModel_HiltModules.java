/*
 * Registers FeedViewModel in Dagger's view model multibinding maps under a lazy class key.
 * BindsModule maps that key to the instance, typed as ViewModel. KeyModule maps the same key to
 * true.
 */
package com.miravel.app.ui.feed;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FeedViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the two nested modules.
   */
  private FeedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FeedViewModel.class)
    public abstract ViewModel binds(FeedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FeedViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
