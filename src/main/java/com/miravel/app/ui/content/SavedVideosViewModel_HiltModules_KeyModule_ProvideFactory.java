/*
 * Wraps SavedVideosViewModel_HiltModules.KeyModule.provide as a Factory of Boolean. The factory
 * has no state, so create always returns one shared instance. get boxes the constant true that
 * provide returns.
 */
package com.miravel.app.ui.content;

import dagger.internal.Factory;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SavedVideosViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SavedVideosViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SavedVideosViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays building the shared instance until create first touches it, and JVM
  // class initialization ensures it is built only once, even under concurrent calls.
  private static final class InstanceHolder {
    static final SavedVideosViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SavedVideosViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
