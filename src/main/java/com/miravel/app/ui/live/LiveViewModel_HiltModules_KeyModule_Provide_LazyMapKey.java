package com.miravel.app.ui.live;

/**
 * Must carry the same string as the binds-module key class for LiveViewModel.
 */
public final class LiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This holds the value of the map key.
   */
  public static String lazyClassKeyName = "com.miravel.app.ui.live.LiveViewModel";

  /**
   * Keeps the key class referenced so renaming it breaks compilation.
   */
  static LiveViewModel keepFieldType;
}
