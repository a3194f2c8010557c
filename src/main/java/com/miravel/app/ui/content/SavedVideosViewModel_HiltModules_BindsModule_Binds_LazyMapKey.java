/*
 * Keeps SavedVideosViewModel's fully qualified class name as the string map key for its ViewModel
 * binding, with a typed field that references the class.
 */
package com.miravel.app.ui.content;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SavedVideosViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.miravel.app.ui.content.SavedVideosViewModel";

  @SuppressWarnings("unused")
  static SavedVideosViewModel keepFieldType;
}
