/*
 * Registers LiveViewModel in Dagger's view model multibinding maps under a lazy class key.
 * BindsModule maps that key to the instance, typed as ViewModel. KeyModule maps the same key to
 * true.
 */
package com.miravel.app.ui.live;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LiveViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the two nested modules.
   */
  private LiveViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LiveViewModel.class)
    public abstract ViewModel binds(LiveViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LiveViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
