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
public final class VideoDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Typed field keeps VideoDetailViewModel through shrinking although the key is a string.
  @SuppressWarnings("unused")
  static VideoDetailViewModel keepFieldType = null;

  // Must match VideoDetailViewModel's full name for this key entry to resolve.
  public static String lazyClassKeyName = "com.miravel.app.ui.video.VideoDetailViewModel";
}
