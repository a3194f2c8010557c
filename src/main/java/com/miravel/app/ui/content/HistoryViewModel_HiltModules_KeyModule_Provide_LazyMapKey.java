/*
 * Keeps HistoryViewModel's fully qualified class name as the string key for its boolean key entry,
 * with a typed field that references the class.
 */
package com.miravel.app.ui.content;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.miravel.app.ui.content.HistoryViewModel";

  @SuppressWarnings("unused")
  static HistoryViewModel keepFieldType;
}
