/*
 * Adds CommentsViewModel to the class-keyed ViewModel map through BindsModule and records true for
 * the same class key through KeyModule. The private constructors stop the outer class and both
 * modules from being instantiated. Their annotated methods are only ever used abstractly or
 * statically.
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
public final class CommentsViewModel_HiltModules {
  private CommentsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommentsViewModel.class)
    public abstract ViewModel binds(CommentsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommentsViewModel.class)
    @SuppressWarnings("RestrictTo")
    public static boolean provide() {
      return true;
    }
  }
}
