/*
 * String form of the BindsModule.binds class key; the unassigned field keeps the view model type
 * referenced.
 */
package com.miravel.app.ui.messages;

public final class MessagesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.miravel.app.ui.messages.MessagesViewModel";

  static MessagesViewModel keepFieldType;
}
