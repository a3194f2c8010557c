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
public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a typed reference so SearchViewModel is not stripped or renamed while its key is a
  // string.
  @SuppressWarnings("unused")
  static SearchViewModel keepFieldType = null;

  // Must match the class name exactly, or the lazy lookup for this binding fails.
  public static String lazyClassKeyName = "com.miravel.app.ui.search.SearchViewModel";
}
