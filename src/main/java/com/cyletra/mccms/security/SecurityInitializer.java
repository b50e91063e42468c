package com.cyletra.mccms.security;

import android.content.Context;

public abstract class SecurityInitializer {
  /**
   * A null context is ignored, and SecurityCenter is not initialized.
   */
  public static void initSecurity(Context paramContext) {
    if (paramContext == null)
      return; 
    SecurityCenter.initialize(paramContext);
  }
}
