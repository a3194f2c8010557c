package com.miravel.app.ui.live;

/**
 * Must carry the same string as the binds-module key class for WatchLiveViewModel.
 */
public final class WatchLiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This holds the value of the map key.
   */
  public static String lazyClassKeyName = "com.miravel.app.ui.live.WatchLiveViewModel";

  /**
   * Keeps the key class referenced so renaming it breaks compilation.
   */
  static WatchLiveViewModel keepFieldType;
}
