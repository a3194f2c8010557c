/*
 * Registers MessagesViewModel under its class key in two map multibindings: BindsModule maps it to
 * the injected instance typed as ViewModel, and KeyModule maps the same key to the constant true.
 */
package com.miravel.app.ui.messages;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The Hilt add-on modules that install bindings for {@link MessagesViewModel}.
 */
public final class MessagesViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of nested modules from being instantiated.
   */
  private MessagesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MessagesViewModel.class)
    public abstract ViewModel binds(MessagesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MessagesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
