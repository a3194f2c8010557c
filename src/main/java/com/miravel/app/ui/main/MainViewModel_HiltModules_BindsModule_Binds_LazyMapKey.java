package com.miravel.app.ui.main;

/**
 * Map key whose string must match the fully qualified name of MainViewModel.
 */
public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This holds the value of the map key.
   */
  public static String lazyClassKeyName = "com.miravel.app.ui.main.MainViewModel";

  /**
   * Keeps the key class referenced so renaming it breaks compilation.
   */
  static MainViewModel keepFieldType;
}
