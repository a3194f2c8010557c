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
public final class UploadViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Typed field keeps UploadViewModel from being removed or renamed while the key is a string.
  @SuppressWarnings("unused")
  static UploadViewModel keepFieldType = null;

  // Has to equal UploadViewModel's full class name, or the lazy key cannot be matched.
  public static String lazyClassKeyName = "com.miravel.app.ui.upload.UploadViewModel";
}
