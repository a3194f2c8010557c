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
public final class CommentsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Typed field keeps CommentsViewModel through shrinking; the key itself is just a string.
  @SuppressWarnings("unused")
  static CommentsViewModel keepFieldType = null;

  // Has to match CommentsViewModel's full name for the key entry to resolve.
  public static String lazyClassKeyName = "com.miravel.app.ui.video.CommentsViewModel";
}
