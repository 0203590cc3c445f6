/*
 * Holds one process-wide InstallResultCallback in a static field; it stays null until first set,
 * and each set replaces the previous callback.
 */
package app.core;

import app.install.InstallResultCallback;

public abstract class SharedValueHolder {
   public static InstallResultCallback current;

   public static final InstallResultCallback getCurrent() {
      return current;
   }

   public static final void setCurrent(InstallResultCallback callback) {
      current = callback;
   }
}
