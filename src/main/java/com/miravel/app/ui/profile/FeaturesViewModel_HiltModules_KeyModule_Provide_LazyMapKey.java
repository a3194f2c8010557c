/*
 * String form of the KeyModule.provide class key; the unassigned field keeps the view model type
 * referenced.
 */
package com.miravel.app.ui.profile;

public final class FeaturesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.miravel.app.ui.profile.FeaturesViewModel";

  static FeaturesViewModel keepFieldType;
}
