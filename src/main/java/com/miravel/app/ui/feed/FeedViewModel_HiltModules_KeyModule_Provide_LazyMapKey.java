package com.miravel.app.ui.feed;

/**
 * Map key for the key-module entry; the string must equal the one in the binds-module key class.
 */
public final class FeedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This holds the value of the map key.
   */
  public static String lazyClassKeyName = "com.miravel.app.ui.feed.FeedViewModel";

  /**
   * Keeps the key class referenced so renaming it breaks compilation.
   */
  static FeedViewModel keepFieldType;
}
