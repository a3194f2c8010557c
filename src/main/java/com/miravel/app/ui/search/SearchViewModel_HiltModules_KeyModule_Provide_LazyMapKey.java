package com.miravel.app.ui.search;

/**
 * A class to produce lazy map key for {@link LazyClassKey}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a typed reference so SearchViewModel survives shrinking while the key stays a plain
  // string.
  @SuppressWarnings("unused")
  static SearchViewModel keepFieldType = null;

  // Must equal SearchViewModel's full class name for the key module entry to resolve.
  public static String lazyClassKeyName = "com.miravel.app.ui.search.SearchViewModel";
}
