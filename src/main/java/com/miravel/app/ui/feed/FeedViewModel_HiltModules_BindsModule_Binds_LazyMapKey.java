package com.miravel.app.ui.feed;

/**
 * Map key for the ViewModel binding; the string must match the fully qualified name of
 * FeedViewModel.
 */
public final class FeedViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This holds the value of the map key.
   */
  public static String lazyClassKeyName = "com.miravel.app.ui.feed.FeedViewModel";

  /**
   * Keeps the key class referenced so renaming it breaks compilation.
   */
  static FeedViewModel keepFieldType;
}
