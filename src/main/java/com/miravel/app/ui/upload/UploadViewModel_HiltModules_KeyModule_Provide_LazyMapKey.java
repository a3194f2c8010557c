package com.miravel.app.ui.upload;

/**
 * A class to produce lazy map key for {@link LazyClassKey}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UploadViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Typed field keeps UploadViewModel through shrinking although the key is only a string.
  @SuppressWarnings("unused")
  static UploadViewModel keepFieldType = null;

  // Must match UploadViewModel's full name for this key entry to resolve.
  public static String lazyClassKeyName = "com.miravel.app.ui.upload.UploadViewModel";
}
