package com.miravel.app.ui.video;

/**
 * A class to produce lazy map key for {@link LazyClassKey}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VideoDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Typed field keeps VideoDetailViewModel from being removed or renamed while the key is a
  // string.
  @SuppressWarnings("unused")
  static VideoDetailViewModel keepFieldType = null;

  // Must equal VideoDetailViewModel's full class name, or the lazy lookup fails.
  public static String lazyClassKeyName = "com.miravel.app.ui.video.VideoDetailViewModel";
}
