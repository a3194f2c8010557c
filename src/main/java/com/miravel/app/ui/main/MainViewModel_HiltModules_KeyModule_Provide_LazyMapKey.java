package com.miravel.app.ui.main;

/**
 * Must carry the same string as the binds-module key class for MainViewModel.
 */
public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This holds the value of the map key.
   */
  public static String lazyClassKeyName = "com.miravel.app.ui.main.MainViewModel";

  /**
   * Keeps the key class referenced so renaming it breaks compilation.
   */
  static MainViewModel keepFieldType;
}
