/*
 * Registers UploadViewModel in two maps keyed lazily by its class. BindsModule's abstract binds
 * method maps the class to the injected UploadViewModel as a ViewModel, with no body needed.
 * KeyModule contributes true under the same key, so changing the key in only one module leaves the
 * two maps out of step.
 */
package com.miravel.app.ui.upload;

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
public final class UploadViewModel_HiltModules {
  private UploadViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UploadViewModel.class)
    public abstract ViewModel binds(UploadViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UploadViewModel.class)
    @SuppressWarnings("RestrictTo")
    public static boolean provide() {
      return true;
    }
  }
}
