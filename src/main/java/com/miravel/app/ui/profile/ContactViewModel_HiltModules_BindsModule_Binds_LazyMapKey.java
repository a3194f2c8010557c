/*
 * String form of the BindsModule.binds class key; the unassigned field keeps the view model type
 * referenced.
 */
package com.miravel.app.ui.profile;

public final class ContactViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.miravel.app.ui.profile.ContactViewModel";

  static ContactViewModel keepFieldType;
}
