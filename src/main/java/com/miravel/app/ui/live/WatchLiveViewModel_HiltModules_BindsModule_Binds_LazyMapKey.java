package com.miravel.app.ui.live;

/**
 * Map key whose string must match the fully qualified name of WatchLiveViewModel.
 */
public final class WatchLiveViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This holds the value of the map key.
   */
  public static String lazyClassKeyName = "com.miravel.app.ui.live.WatchLiveViewModel";

  /**
   * Keeps the key class referenced so renaming it breaks compilation.
   */
  static WatchLiveViewModel keepFieldType;
}
