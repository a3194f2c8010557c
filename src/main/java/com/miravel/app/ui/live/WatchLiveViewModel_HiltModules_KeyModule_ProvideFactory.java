/*
 * Exposes WatchLiveViewModel_HiltModules.KeyModule.provide as a Dagger factory of Boolean, so the
 * value is always true.
 */
package com.miravel.app.ui.live;

import dagger.internal.Factory;

public final class WatchLiveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WatchLiveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created on first use when the nested holder class is
    // initialized.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WatchLiveViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final WatchLiveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WatchLiveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
