/*
 * Passes a non-null Context to SecurityCenter.initialize and ignores null.
 */
package com.cyletra.mccms.security;

import android.content.Context;

public abstract class SecurityInitializer {
  public static void initSecurity(Context context) {
    if (context == null)
      return; 
    SecurityCenter.initialize(context);
  }
}
