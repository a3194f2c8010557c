/*
 * Registers VideoDetailViewModel in two class-keyed maps. BindsModule exposes the injected view
 * model as a ViewModel entry. KeyModule adds a Boolean entry under the same key, whose value is
 * served by VideoDetailViewModel_HiltModules_KeyModule_ProvideFactory.
 */
package com.miravel.app.ui.video;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class containing the Hilt modules that register the view model in the map bindings.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class VideoDetailViewModel_HiltModules {
  private VideoDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideoDetailViewModel.class)
    public abstract ViewModel binds(VideoDetailViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VideoDetailViewModel.class)
    @SuppressWarnings("RestrictTo")
    public static boolean provide() {
      // The value is always true, so the entry carries no data beyond its key.
      return true;
    }
  }
}
