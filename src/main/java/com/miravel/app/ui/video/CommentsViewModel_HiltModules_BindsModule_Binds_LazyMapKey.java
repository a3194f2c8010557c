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
public final class CommentsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Typed field stops CommentsViewModel being stripped or renamed while the key is a string.
  @SuppressWarnings("unused")
  static CommentsViewModel keepFieldType = null;

  // Must equal CommentsViewModel's full class name, or the lookup misses.
  public static String lazyClassKeyName = "com.miravel.app.ui.video.CommentsViewModel";
}
