/*
 * Contributes two map entries keyed by SavedVideosViewModel's class. BindsModule exposes the
 * injected instance as a ViewModel, and KeyModule adds a constant true under the same key. Neither
 * module declares an install target or map qualifier, so whichever component includes them decides
 * where the map entries land.
 */
package com.miravel.app.ui.content;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings("deprecation")
public final class SavedVideosViewModel_HiltModules {
  private SavedVideosViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SavedVideosViewModel.class)
    public abstract ViewModel binds(SavedVideosViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SavedVideosViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
