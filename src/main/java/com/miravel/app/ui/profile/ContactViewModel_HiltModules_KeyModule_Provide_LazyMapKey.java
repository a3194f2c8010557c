/*
 * String form of the KeyModule.provide class key; the unassigned field keeps the view model type
 * referenced.
 */
package com.miravel.app.ui.profile;

public final class ContactViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.miravel.app.ui.profile.ContactViewModel";

  static ContactViewModel keepFieldType;
}
