/*
 * Supplies the true value that KeyModule contributes for FeaturesViewModel, boxed by get, through
 * one shared factory instance.
 */
package com.miravel.app.ui.profile;

import dagger.internal.Factory;

public final class FeaturesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeaturesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class initialises once, on first use, so every call returns the same instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeaturesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FeaturesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeaturesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
