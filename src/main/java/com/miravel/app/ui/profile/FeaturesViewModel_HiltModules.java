/*
 * Registers FeaturesViewModel under its class key in two map multibindings: BindsModule maps it to
 * the injected instance typed as ViewModel, and KeyModule maps the same key to the constant true.
 */
package com.miravel.app.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The Hilt add-on modules that install bindings for {@link FeaturesViewModel}.
 */
public final class FeaturesViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of nested modules from being instantiated.
   */
  private FeaturesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FeaturesViewModel.class)
    public abstract ViewModel binds(FeaturesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FeaturesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
