/*
 * Records WalletViewModel's fully qualified name, used as the KeyModule lazy map key.
 */
package com.miravel.app.ui.wallet;

public final class WalletViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WalletViewModel keepFieldType;

  public static String lazyClassKeyName = "com.miravel.app.ui.wallet.WalletViewModel";
}
