/*
 * Keeps LoginViewModel's fully qualified class name as a string map key, with a typed field that
 * keeps the class referenced.
 */
package com.miravel.app.ui.auth;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.miravel.app.ui.auth.LoginViewModel";

  @SuppressWarnings("unused")
  static LoginViewModel keepFieldType;
}
