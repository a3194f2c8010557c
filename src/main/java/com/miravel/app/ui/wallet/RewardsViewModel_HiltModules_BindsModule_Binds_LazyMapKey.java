/*
 * Records RewardsViewModel's fully qualified name, used as the BindsModule lazy map key.
 */
package com.miravel.app.ui.wallet;

public final class RewardsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RewardsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.miravel.app.ui.wallet.RewardsViewModel";
}
